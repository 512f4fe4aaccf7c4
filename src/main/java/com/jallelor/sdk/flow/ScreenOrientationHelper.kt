package com.jallelor.sdk.flow

import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.WindowManager
import com.jallelor.sdk.cameray.Orientation

object ScreenOrientationHelper {

    /**
     * Returns the current screen orientation. On devices whose natural orientation is
     * landscape, the display rotation is shifted by a quarter turn.
     */
    @JvmStatic
    fun getScreenOrientation(context: Context): Orientation {
        val defaultDisplay: Display = (context.getSystemService("window") as WindowManager).defaultDisplay
        // For example, rotation 3 becomes (3 + 1) % 4 = 0, which is 0 degrees.
        val degrees: Int = if (isNaturalLandscape(context)) {
            (defaultDisplay.rotation + 1) % 4
        } else {
            defaultDisplay.rotation
        }
        return Orientation.fromDegrees(90 * degrees)!!
    }

    /**
     * Returns true when the device's natural (unrotated) orientation is landscape.
     */
    @JvmStatic
    fun isNaturalLandscape(context: Context): Boolean {
        val defaultDisplay: Display = (context.getSystemService("window") as WindowManager).defaultDisplay
        val rotation = defaultDisplay.rotation
        val point = Point()
        defaultDisplay.getSize(point)
        // At rotation 0 or 2 the size reflects the natural orientation, so width above height
        // means natural landscape.
        if ((rotation == 0 || rotation == 2) && point.x > point.y) {
            return true
        }
        // At rotation 1 or 3 the axes are swapped.
        if ((rotation == 1 || rotation == 3) && point.x < point.y) {
            return true
        }
        return false
    }
}
