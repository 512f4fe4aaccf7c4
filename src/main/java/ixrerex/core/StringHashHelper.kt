/*
 * Int arithmetic wraps on overflow; hash("ab", 0, 31) is 3105, and an empty string gives the seed.
 */
package ixrerex.core

object StringHashHelper {

    /**
     * A polynomial hash of the string's characters, starting from [seed].
     */
    fun hash(value: String, seed: Int, multiplier: Int): Int = value.fold(seed) { hash, char -> hash * multiplier + char.code }
}
