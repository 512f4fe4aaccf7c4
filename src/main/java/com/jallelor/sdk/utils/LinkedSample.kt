/*
 * Keeps a sliding window of samples and drops the oldest once the window exceeds capacity. Each
 * statistic is recomputed from the window every time it is read.
 */
package com.jallelor.sdk.utils

/** The average, least, greatest and standard deviation of the last [capacity] samples. */
class LinkedSample(private val capacity: Int) {
    private val samples = ArrayDeque<Double>()

    fun addSample(value: Double) {
        samples.addLast(value)
        if (samples.size > capacity) samples.removeFirst()
    }

    /**
     * An empty window gives NaN here and in sd, but 0 for min and max.
     */
    val avg: Double get() = samples.average()
    val min: Double get() = samples.minOrNull() ?: 0.0
    val max: Double get() = samples.maxOrNull() ?: 0.0
    /**
     * Population deviation, dividing by n: the window 2, 3, 4 has average 3 and sd about 0.816.
     */
    val sd: Double get() = avg.let { a -> Math.sqrt(samples.sumOf { (it - a) * (it - a) } / samples.size) }
}
