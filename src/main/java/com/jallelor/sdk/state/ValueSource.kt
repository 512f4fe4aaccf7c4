/*
 * Holds one nullable value; update replaces it, and updating with null clears it again.
 */
package com.jallelor.sdk.state

/** Holds the latest value of one metric; null until one is recorded. */
class ValueSource<T>(@Volatile private var value: T? = null) {
    fun current(): T? = value

    fun update(value: T?) {
        this.value = value
    }
}
