/*
 * Maps the capture's wait reasons to the face engine's FaceState and back, and derives a FaceState
 * from a frame's rects. Going from a reason to a state and back returns the same reason for all
 * five reasons. Going the other way, any FaceState outside the four named ones comes back as
 * NO_FACE.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.face.FaceState

/**
 * With no else branch, a new InterruptReason value will not compile until it is given a
 * FaceState mapping here.
 */
fun CaptureEvent.InterruptReason.toFaceState(): FaceState = when (this) {
    // NO_TARGET corresponds to NO_FACE here, and the reverse mapping sends NO_FACE back to
    // NO_TARGET.
    CaptureEvent.InterruptReason.NO_TARGET -> FaceState.NO_FACE
    CaptureEvent.InterruptReason.TOO_FAR -> FaceState.TOO_FAR
    CaptureEvent.InterruptReason.TOO_CLOSE -> FaceState.TOO_CLOSE
    CaptureEvent.InterruptReason.TOO_BRIGHT -> FaceState.TOO_BRIGHT
    CaptureEvent.InterruptReason.READY -> FaceState.READY
}

/** The face state of the face engine's rects: READY while they hold a face, else NO_FACE. */
fun FaceEvents.FrameEvent.toFaceState(): FaceState =
    if ((this as? FaceEvents.FrameEvent.RectEvent)?.rect != null) FaceState.READY else FaceState.NO_FACE

/**
 * Not an exact inverse: only the four states named here survive a round trip, and NO_FACE comes
 * back as NO_TARGET.
 */
fun FaceState.toInterruptReason(): CaptureEvent.InterruptReason = when (this) {
    // For example, TOO_FAR comes back as TOO_FAR, while a FaceState not named below turns into
    // NO_TARGET and then into NO_FACE.
    FaceState.TOO_FAR -> CaptureEvent.InterruptReason.TOO_FAR
    FaceState.TOO_CLOSE -> CaptureEvent.InterruptReason.TOO_CLOSE
    FaceState.TOO_BRIGHT -> CaptureEvent.InterruptReason.TOO_BRIGHT
    FaceState.READY -> CaptureEvent.InterruptReason.READY
    // Every other face state counts as having no target
    else -> CaptureEvent.InterruptReason.NO_TARGET
}
