/*
 * Thin wrapper over android.util.Log. Overloads without a tag use the fixed TAG, and those with
 * one pass it through. The Throwable overloads log different messages: e uses the throwable's
 * message, d its toString, which also names the exception class. printStackTrace logs at error
 * level under TAG instead of printing to standard error.
 */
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

    fun e(tag: String, throwable: Throwable) {
        android.util.Log.e(tag, throwable.message, throwable)
    }

    fun w(tag: String, message: String) {
        android.util.Log.w(tag, message)
    }

    fun d(message: String) {
        android.util.Log.d(TAG, message)
    }

    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    fun d(tag: String, throwable: Throwable) {
        android.util.Log.d(tag, throwable.toString(), throwable)
    }

    fun v(message: String) {
        android.util.Log.v(TAG, message)
    }

    fun v(tag: String, message: String) {
        android.util.Log.v(tag, message)
    }

    fun printStackTrace(throwable: Throwable) {
        android.util.Log.e(TAG, throwable.message, throwable)
    }

    fun i(tag: String, message: String) {
        android.util.Log.i(tag, message)
    }
}
