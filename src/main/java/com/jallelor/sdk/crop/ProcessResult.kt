/*
 * Sealed result type with an error case that wraps a JalleLorException.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.core.exception.JalleLorException

internal sealed class ProcessResult {
    data class ErrorResult(val exception: JalleLorException) : ProcessResult() {
        /**
         * Prints as Error(...), not the data class default ErrorResult(...).
         */
        override fun toString(): String = "Error(exception=$exception)"
    }
}
