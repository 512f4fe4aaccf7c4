package com.ixrerex.commons.log

/**
 * The SDK's log, written to Android's log under one tag.
 */
object Log {
    private const val TAG = "Ixrerex"

    fun e(message: String) {
        android.util.Log.e(TAG, message)
    }

    fun e(tag: String, message: String) {
        android.util.Log.e(tag, message)
    }

    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    fun d(tag: String, throwable: Throwable) {
        android.util.Log.d(tag, throwable.toString(), throwable)
    }

    fun i(tag: String, message: String) {
        android.util.Log.i(tag, message)
    }

    fun v(tag: String, message: String) {
        android.util.Log.v(tag, message)
    }

    fun printStackTrace(throwable: Throwable) {
        android.util.Log.e(TAG, throwable.toString(), throwable)
    }
}
