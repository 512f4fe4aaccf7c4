package com.ixrerex.jallelor.scanpart

import com.jallelor.sdk.core.exception.JalleLorException
import ixrerex.jallelor.JallelorErrorKind

class JallelorError {

    companion object {

        /**
         * Returns the error kind whose exception name matches the class of the given [JalleLorException],
         * or GENERIC if there is no reason or no match
         */
        fun fromJallelorException(exception: JalleLorException): JallelorErrorKind {
            // A null reason yields GENERIC even when the exception class would match a kind.
            return if (exception.reason != null) {
                // Only the simple class name is compared.
                JallelorErrorKind.values().firstOrNull { it.exceptionName == exception.javaClass.simpleName } ?: JallelorErrorKind.GENERIC
            } else {
                JallelorErrorKind.GENERIC
            }
        }
    }
}
