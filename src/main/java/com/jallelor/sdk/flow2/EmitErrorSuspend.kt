/*
 * Reports a failure by wrapping it with the processor's context and emitting it as an ErrorEvent
 * on its event flow.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.session.event.ErrorEvent

/**
 * Being a suspend function, it can only be called from a coroutine or another suspend function.
 */
internal suspend inline fun FrameProcessor.emitErrorSuspend(error: Exception) {
    eventFlow.emit(ErrorEvent(UnexpectedErrorException(context, error)))
}
