/*
 * Blends each new sample into the average; with alpha 0.4, samples 10 then 20 give 14. After
 * reset, the next sample starts the average again.
 */
package com.jallelor.sdk.utils

/** Exponential moving average with weight [alpha] for each new sample; null before the first. */
class MovingAverage(private val alpha: Double = 0.4) {
    var average: Double? = null
        private set

    fun add(value: Double) {
        average = average?.let { it + alpha * (value - it) } ?: value
    }

    fun reset() {
        average = null
    }
}
