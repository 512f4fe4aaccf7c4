/*
 * Times one span on the elapsed-realtime clock, which keeps counting through deep sleep. Callers
 * must check isDone before result, which throws while either end is missing.
 */
package com.jallelor.sdk.state

import android.os.SystemClock

/** A stopwatch: its result is the milliseconds from start to stop. */
class Channel {
    @Volatile
    private var startedAt: Long? = null
    @Volatile
    private var stoppedAt: Long? = null

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun stop() {
        stoppedAt = SystemClock.elapsedRealtime()
    }

    fun isDone() = startedAt != null && stoppedAt != null

    fun result(): Any = stoppedAt!! - startedAt!!
}
