package com.jallelor.sdk.session.event

import com.jallelor.sdk.core.exception.UnexpectedErrorException

/** The encoder has started. */
object StartedEvent

/** The target count of frames is encoded. */
object CompletedEvent

/** Encoding failed. */
data class ErrorEvent(val exception: UnexpectedErrorException)
