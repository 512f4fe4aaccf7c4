package com.jallelor.sdk.cameray

/**
 * The camera's EXIF values for the exposure model: [maxBrightness] is the ISO, [exposureGain] the
 * f-number, [learningRate] the exposure time and [threshold] the focal length; null when unknown.
 * The fourteen settings are carried into the model's snapshot as they are.
 */
class CameraConfig3(
    val minBrightness: Double? = null,
    val maxBrightness: Double? = null,
    val exposureGain: Double? = null,
    val curveValue: Double? = null,
    val learningRate: Double? = null,
    val threshold: Double? = null,
    val setting1: Any? = null,
    val setting2: Any? = null,
    val setting3: Any? = null,
    val setting4: Any? = null,
    val setting5: Any? = null,
    val setting6: Any? = null,
    val setting7: Any? = null,
    val setting8: Any? = null,
    val setting9: Any? = null,
    val setting10: Any? = null,
    val setting11: Any? = null,
    val setting12: Any? = null,
    val setting13: Any? = null,
    val setting14: Any? = null,
)
