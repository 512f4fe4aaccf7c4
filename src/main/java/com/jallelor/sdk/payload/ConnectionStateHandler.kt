/*
 * Drives a Channel from connection events and writes its result into a JSON payload. onEvent
 * starts the channel on the connected state and stops it on the streamed state. collect puts the
 * channel's result under the handler's name, but only once the channel is done.
 */
package com.jallelor.sdk.payload

import com.jallelor.sdk.state.Channel
import com.jallelor.sdk.wiring.ConnectionState
import org.json.JSONObject

internal class ConnectionStateHandler(
    name: String,
    private val channel: Channel,
    private val connectedState: ConnectionState = ConnectionState.Connected,
    private val streamedState: ConnectionState = ConnectionState.Streamed,
    states: Set<ConnectionState> = ConnectionState.values().toSet()
) : NamedStateSet(name, states) {
    private fun flush() {
        channel.start()
    }

    private fun writePayload(payload: JSONObject) {
        // Only a finished channel contributes its result under this handler's name
        if (channel.isDone()) {
            payload.put(name, channel.result())
        }
    }

    private fun stop() {
        channel.stop()
    }

    override fun collect(listener: Any?) {
        // A listener that is not a JSONObject throws ClassCastException here.
        writePayload(listener as JSONObject)
    }

    fun onEvent(eventType: ConnectionState) {
        // After the channel is done, further events are ignored.
        if (channel.isDone()) {
            return
        }
        if (eventType == connectedState) {
            flush()
            return
        }
        if (eventType == streamedState) {
            stop()
        }
    }
}
