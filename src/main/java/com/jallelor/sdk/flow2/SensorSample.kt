/*
 * Equality and copy cover all five fields.
 */
package com.jallelor.sdk.flow2

/** The motion-sensor readings of one time span, and how many came from each sensor. */
data class SensorSample(
    val id: Int,
    val start: Long,
    val end: Long,
    val readings: Map<Int, SensorReading>,
    val counts: Map<Int, Int>,
) {
    /**
     * Same value as start; end plays no part.
     */
    val timestamp: Long get() = start
}
