package com.jallelor.sdk.crop

import com.jallelor.sdk.face.FaceFrameProcessor

/**
 * With no else branch, a new InterruptReason value will not compile until it is given a
 * FaceFrameProcessor mapping here.
 */
fun CaptureEvent.InterruptReason.toFaceFrameProcessor(): FaceFrameProcessor = when (this) {
    CaptureEvent.InterruptReason.NO_TARGET -> FaceFrameProcessor.NO_FACE
    CaptureEvent.InterruptReason.TOO_FAR -> FaceFrameProcessor.TOO_FAR
    CaptureEvent.InterruptReason.TOO_CLOSE -> FaceFrameProcessor.TOO_CLOSE
    CaptureEvent.InterruptReason.TOO_BRIGHT -> FaceFrameProcessor.TOO_BRIGHT
    CaptureEvent.InterruptReason.READY -> FaceFrameProcessor.READY
}

/** The face state of the face engine's rects: READY while they hold a face, else NO_FACE. */
fun FaceEvents.FrameEvent.toFaceFrameProcessor(): FaceFrameProcessor =
    if ((this as? FaceEvents.FrameEvent.RectEvent)?.rect != null) FaceFrameProcessor.READY else FaceFrameProcessor.NO_FACE

/**
 * Not an exact inverse: only the four states named here survive a round trip, and NO_FACE comes
 * back as NO_TARGET.
 */
fun FaceFrameProcessor.toInterruptReason(): CaptureEvent.InterruptReason = when (this) {
    FaceFrameProcessor.TOO_FAR -> CaptureEvent.InterruptReason.TOO_FAR
    FaceFrameProcessor.TOO_CLOSE -> CaptureEvent.InterruptReason.TOO_CLOSE
    FaceFrameProcessor.TOO_BRIGHT -> CaptureEvent.InterruptReason.TOO_BRIGHT
    FaceFrameProcessor.READY -> CaptureEvent.InterruptReason.READY
    // Every other face state counts as having no target
    else -> CaptureEvent.InterruptReason.NO_TARGET
}
