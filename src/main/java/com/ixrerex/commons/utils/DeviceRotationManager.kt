package com.ixrerex.commons.utils

import android.content.Context

/**
 * The device's rotation and kind.
 */
class DeviceRotationManager {
    companion object {
        /** A tablet has a smallest screen width of 600dp or more. */
        fun isTabletDevice(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
    }
}
