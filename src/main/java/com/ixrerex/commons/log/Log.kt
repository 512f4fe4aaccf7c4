package com.ixrerex.commons.log

/**
 * The SDK's log, written to Android's log under one tag.
 */
object Log {
    private const val TAG = "Ixrerex"

    fun e(message: String) {
        android.util.Log.e(TAG, message)
    }
}
