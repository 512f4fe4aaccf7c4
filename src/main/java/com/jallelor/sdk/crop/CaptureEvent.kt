/*
 * Groups the capture's event enum with its wait reasons, per-frame events and screen steps.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.cameray.CameraImage

/** Events of the capture flow. */
enum class CaptureEvent {
    /**
     * Enum constants are singletons, so a flow can pick out COUNTDOWN_COMPLETE by comparing with
     * ==.
     */
    COUNTDOWN_COMPLETE, RECORD, STOP, DISPOSE;

    /** Why the capture waits. */
    enum class InterruptReason { NO_TARGET, TOO_FAR, TOO_CLOSE, TOO_BRIGHT, READY }

    /** A frame of the capture, [index] counting from 0. */
    class FrameEvent(val index: Int, val frameData: CameraImage, val timestamp: Long)

    /** A step of the capture screen. */
    sealed class StepEvent {
        object Idle : StepEvent()
        object Started : StepEvent()
        object Finished : StepEvent()
        /**
         * The value may be null.
         */
        class Brightness(val value: Number?) : StepEvent()
    }
}
