package com.jallelor.sdk.flow2

/** A frame waiting for its encoded output: when it was queued (nanoTime), its camera timestamp. */
data class FrameData(val time: Long, val frameTimestamp: Long, val supplementary: Boolean)
