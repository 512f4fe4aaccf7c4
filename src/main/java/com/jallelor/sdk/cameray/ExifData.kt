package com.jallelor.sdk.cameray

/**
 * The camera's EXIF values for the exposure model: the ISO, the f-number, the exposure time and the
 * focal length; null when unknown. The fourteen settings are carried into the model's snapshot as
 * they are.
 */
class ExifData(
    val minBrightness: Double? = null,
    val iso: Double? = null,
    val fNumber: Double? = null,
    val curveValue: Double? = null,
    val exposureTime: Double? = null,
    val focalLength: Double? = null,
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
