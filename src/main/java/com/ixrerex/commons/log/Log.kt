package com.ixrerex.commons.log

/**
 * The SDK's log, written to Android's log under one tag.
 */
object Log {
    private const val TAG = "Ixrerex"

    fun e(message: String) {
        android.util.Log.e(TAG, message)
    }

    fun d(message: String) {
        android.util.Log.d(TAG, message)
    }

    fun i(source: String, message: String) {
        android.util.Log.i(TAG, "$source: $message")
    }
}
