package com.jallelor.sdk.crop

/** Events of the capture flow. */
enum class CaptureEvent {
    COUNTDOWN_COMPLETE, RECORD, STOP, DISPOSE;

    /** Why the capture waits. */
    enum class InterruptReason { NO_TARGET, TOO_FAR, TOO_CLOSE, TOO_BRIGHT, READY }
}
