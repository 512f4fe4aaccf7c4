/*
 * Face events for the screen: a frame stamp, the progress, and each frame's rects.
 */
package com.jallelor.sdk.crop

import android.graphics.Rect

/** Face-related flow elements. */
sealed class FaceEvents {
    /** A countdown step of the capture. */
    class FrameStamp : FaceEvents()

    /** How far the capture has come, 0 to 1. */
    class ProgressState(val value: Number) : FaceEvents()

    /** The face engine's four rects of a frame, or none. */
    sealed class FrameEvent : FaceEvents() {
        /**
         * A data class, so two events with equal rects compare equal.
         */
        data class RectEvent(val rect: Rect?, val rect2: Rect?, val rect3: Rect?, val rect4: Rect?) : FrameEvent()
        /**
         * A frame that has no rects.
         */
        object EmptyEvent : FrameEvent()
    }
}
