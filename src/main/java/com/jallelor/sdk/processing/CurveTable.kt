/*
 * Linear interpolation over an evenly spaced table, with inputs clamped to 0..1.
 */
package com.jallelor.sdk.processing

/** A tone curve: [values] on a 0..255 scale, evenly spaced over inputs 0..1. */
class CurveTable(private val values: DoubleArray) {
    /** The curve at [x], interpolated between its two nearest points. */
    fun lookup(x: Double): Double {
        val position = x.coerceIn(0.0, 1.0) * (values.size - 1)
        // Capped at size-2 so that x=1 stays on the last segment with weight 1: with five values,
        // x=1 gives position 4, index 3 and result values[4], while x=0.3 gives position 1.2,
        // values[1] plus 0.2 of the step to values[2].
        val index = position.toInt().coerceAtMost(values.size - 2).coerceAtLeast(0)
        // Checked after the clamps, so a one-value table returns without reading index 1; an empty
        // table fails on values[0].
        if (values.size == 1) return values[0]
        return values[index] + (values[index + 1] - values[index]) * (position - index)
    }
}
