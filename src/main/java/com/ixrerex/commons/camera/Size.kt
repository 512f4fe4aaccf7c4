/*
 * ratio divides as floats, so a zero height gives Infinity or NaN; check isEmpty first.
 */
package com.ixrerex.commons.camera

/**
 * A width and height in pixels.
 */
data class Size(var width: Int, var height: Int) {
    val ratio: Float
        get() = width.toFloat() / height

    val isEmpty: Boolean
        get() = width == 0 || height == 0

    fun flip(): Size = Size(height, width)
}
