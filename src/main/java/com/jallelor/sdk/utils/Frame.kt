/*
 * As a data class, two frames with equal scale are equal, so a StateFlow ignores a new frame equal
 * to its current one.
 */
package com.jallelor.sdk.utils

/** A frame passed between the camera, the renderer and the analyser, with its scale. */
data class Frame(private val scale: Float = 1f) {
    fun scale(): Number = scale

    companion object {
        /** The frame that the holders start from. */
        @JvmStatic
        fun initial() = Frame()
    }
}
