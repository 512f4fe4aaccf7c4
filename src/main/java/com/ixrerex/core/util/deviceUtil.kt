/*
 * Checks the FLAG_DEBUGGABLE bit in the running app's own application info.
 */
package com.ixrerex.core.util

import android.content.Context
import android.content.pm.ApplicationInfo

object deviceUtil {
    fun isDebug(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
