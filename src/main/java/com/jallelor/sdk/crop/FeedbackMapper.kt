/*
 * Adds no logic of its own: map returns whatever the reason's toFaceState gives.
 */
package com.jallelor.sdk.crop

/** The face state that the screen shows for an interrupt reason. */
object FeedbackMapper {
    fun map(reason: CaptureEvent.InterruptReason) = reason.toFaceState()
}
