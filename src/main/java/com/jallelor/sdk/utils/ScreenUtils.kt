/*
 * Sets screen brightness for one window only; reassigning attributes is what makes the window
 * apply the change.
 */
package com.jallelor.sdk.utils

import android.view.Window

object ScreenUtils {
    /** Sets the window's brightness, 0 to 1, or a negative value for the system's. */
    @JvmStatic
    fun setBrightness(window: Window, value: Float) {
        window.attributes = window.attributes.apply { screenBrightness = value }
    }
}
