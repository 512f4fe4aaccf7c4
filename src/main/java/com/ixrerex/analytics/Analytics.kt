/*
 * Process-wide event list; add appends while holding a lock on the list itself.
 */
package com.ixrerex.analytics

/**
 * The SDK's analytics events, kept in order until they are sent.
 */
object Analytics {
    val events = mutableListOf<MobileEvents>()

    fun add(event: MobileEvents) {
        synchronized(events) { events.add(event) }
    }
}
