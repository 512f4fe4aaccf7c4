package com.jallelor.sdk.socket

import com.jallelor.sdk.core.exception.JalleLorException

/** A failure inside the SDK's own packing of a payload. */
class SdkException(cause: Throwable) : JalleLorException(cause.message, cause)
