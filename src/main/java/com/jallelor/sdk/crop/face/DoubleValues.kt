package com.jallelor.sdk.crop.face

/** The face engine's two values of a frame, as one pair. */
data class DoubleValues(val first: Double, val second: Double)
