/*
 * Camera failures reported to the session, each wrapping the SDK's exception.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.core.exception.JalleLorException

/** The camera's outcome that the session hears of. */
sealed class CameraResult {
    data class ErrorResult(val exception: JalleLorException) : CameraResult()
}
