/*
 * convert ignores its stamp and always returns ExposureState.Default.
 */
package com.jallelor.sdk.crop

/** The screen's settings for a countdown step. */
object SettingsConverter {
    fun convert(stamp: FaceEvents.FrameStamp): ExposureState = ExposureState.Default
}
