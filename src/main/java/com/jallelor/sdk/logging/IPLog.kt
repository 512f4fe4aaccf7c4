/*
 * Sends error lines to Android's Log.e; JvmStatic lets Java call IPLog.error directly.
 */
package com.jallelor.sdk.logging

import android.util.Log

object IPLog {
    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
