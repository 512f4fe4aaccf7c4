package com.jallelor.sdk.utils

/** The upload latency of the last frames, in seconds. */
data class FrameStatistics(val avg: Double, val min: Double, val max: Double, val sd: Double)
