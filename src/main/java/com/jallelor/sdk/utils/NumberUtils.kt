/*
 * Static helpers meant to be called from Java.
 */
package com.jallelor.sdk.utils

object NumberUtils {
    /** Base64 without line breaks. */
    @JvmStatic
    fun encodeToString(bytes: ByteArray): String = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)

    /**
     * clamp(5, 0, 1) is 1. If min exceeds max the result is min, and NaN passes through unchanged.
     */
    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = Math.max(min, Math.min(value, max))

    /** Boxed, as the Java callers read it with doubleValue(). */
    @JvmStatic
    fun orDefault(value: Double?, default: Double): Number = value ?: default
}
