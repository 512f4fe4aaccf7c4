package com.jallelor.sdk.flow2

/** One motion-sensor reading. */
data class SensorReading(val timestamp: Long, val index: Int)
