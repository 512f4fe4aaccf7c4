/*
 * Static helpers that Java can call through @JvmStatic.
 */
package com.jallelor.sdk

import com.jallelor.sdk.core.ValueFormatter
import com.jallelor.sdk.core.exception.JalleLorException

/** Readable forms of errors and values. */
object ErrorFormatter {
    /**
     * Gives the exception's simple class name, a colon, then its reason.
     */
    @JvmStatic
    fun formatError(error: JalleLorException): String = "${error.javaClass.simpleName}: ${error.reason}"

    @JvmStatic
    fun formatValue(value: Double): String = ValueFormatter.format(value)
}
