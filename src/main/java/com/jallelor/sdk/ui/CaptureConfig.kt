/*
 * Holds a colour resource ID, not a resolved colour value, for the capture screen.
 */
package com.jallelor.sdk.ui

import androidx.annotation.ColorRes

/** The capture screen's look: the colour of its progress ring. */
class CaptureConfig(@ColorRes private val color: Int) {
    @ColorRes
    fun getColor(): Int = color
}
