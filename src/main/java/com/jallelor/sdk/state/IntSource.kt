/*
 * Holds one int that reads 0 until updated; IntSourceRO exposes only reading.
 */
package com.jallelor.sdk.state

/** An int metric, 0 until one is recorded. */
class IntSource : IntSourceRO {
    @Volatile
    private var value = 0

    override fun currentValue() = value

    fun update(value: Int) {
        this.value = value
    }
}
