/*
 * Formats numbers for debug text in a US locale, so the decimal separator is always a dot.
 */
package com.jallelor.sdk.core

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Numbers in debug text: up to four decimals, or two in the short form. */
object ValueFormatter {
    private val symbols = DecimalFormatSymbols(Locale.US)

    /**
     * Trailing zeros are dropped and extra digits rounded: 2.0 gives 2, and 1.234567 gives 1.2346.
     */
    @JvmStatic
    fun format(value: Double): String = DecimalFormat("0.####", symbols).format(value)

    @JvmStatic
    fun formatShort(value: Double): String = DecimalFormat("0.##", symbols).format(value)
}
