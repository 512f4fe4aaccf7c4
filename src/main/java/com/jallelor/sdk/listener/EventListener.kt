/*
 * Declares a generic listener that receives ConnectionState events and maps a ConnectionState to a
 * result of type T.
 */
package com.jallelor.sdk.listener

import com.jallelor.sdk.wiring.ConnectionState

interface EventListener<T> {
    fun onEvent(eventType: ConnectionState)
    fun transform(connectionState: ConnectionState): T
}
