/*
 * Holds one flag that is unavailable and reads false until the first update sets it.
 */
package com.jallelor.sdk.state

/** A flag metric, available once recorded. */
class BoolSource {
    @Volatile
    private var value: Boolean? = null

    fun isAvailable() = value != null

    fun currentValue() = value ?: false

    fun update(value: Boolean) {
        this.value = value
    }
}
