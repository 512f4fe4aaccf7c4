/*
 * Defines the SDK's base exception and its kinds for camera, unexpected, network and option
 * errors.
 */
package com.jallelor.sdk.core.exception

import android.content.Context

/**
 * The face SDK's error; [reason] says what went wrong, when known.
 */
open class JalleLorException(val reason: String?, cause: Throwable? = null) : RuntimeException(reason, cause)

/**
 * The message is the cause's own message. The context is accepted but not kept.
 */
class CameraException(context: Context, cause: Throwable) : JalleLorException(cause.message, cause)

class UnexpectedErrorException(context: Context, cause: Throwable) : JalleLorException(cause.message, cause)

/**
 * Network and option errors carry only a reason and no cause.
 */
class NetworkException(context: Context, reason: String) : JalleLorException(reason)

class InvalidOptionsException(context: Context, reason: String?) : JalleLorException(reason)
