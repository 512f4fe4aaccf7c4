/*
 * Reads orientation from the system Resources configuration rather than an app context, so only
 * the tablet check needs a Context. Only two display rotations come out. Anything not landscape,
 * an undefined orientation included, counts as portrait and maps to ROTATION_0, and landscape maps
 * to ROTATION_90. A smallest width of 600 dp or more counts as a tablet.
 */
package com.ixrerex.commons.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.Surface

/**
 * The screen's orientation, read from the device's configuration.
 */
class DeviceRotationManager {
    /** [Configuration.ORIENTATION_PORTRAIT] or [Configuration.ORIENTATION_LANDSCAPE]. */
    val screenOrientation: Int
        get() = Resources.getSystem().configuration.orientation

    val isScreenPortrait: Boolean
        get() = screenOrientation != Configuration.ORIENTATION_LANDSCAPE

    /** The display's rotation from a phone's natural portrait orientation. */
    val displayRotation: Int
        get() = if (isScreenPortrait) Surface.ROTATION_0 else Surface.ROTATION_90

    companion object {
        fun isTabletDevice(context: Context): Boolean =
            context.resources.configuration.smallestScreenWidthDp >= 600
    }
}
