package com.jallelor.sdk.flow2

import com.jallelor.sdk.frame.FrameData

/**
 * Emitting may suspend the caller until the frame flow accepts it.
 */
internal suspend inline fun FrameProcessor.emitFrameSuspend(event: FrameData) {
    frameFlow.emit(event)
}
