/*
 * Keeps reflectively found objects in a map by id, next to a class lookup that always throws.
 */
package com.jallelor.sdk.core

/** Classes and members that the SDK looks up by reflection, and the ones found, by id. */
object ReflectionCache {
    @JvmField
    val cache = HashMap<Int, Any?>()

    /**
     * The class named by an encoded (offset, key, length) in the SDK's table of hidden names. This
     * build holds no such table, so no class is found.
     */
    @JvmStatic
    fun loadClass(offset: Int, key: Char, length: Int): Any =
        throw ClassNotFoundException("No class at offset $offset, length $length")
}
