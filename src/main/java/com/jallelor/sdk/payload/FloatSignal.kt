/*
 * Copies a ConfigSource value into a JSON payload under its name, and by default is registered for
 * every ConnectionState value.
 */
package com.jallelor.sdk.payload

import com.jallelor.sdk.state.ConfigSource
import com.jallelor.sdk.wiring.ConnectionState
import org.json.JSONObject

internal class FloatSignal(
    name: String,
    private val source: ConfigSource,
    signals: Set<ConnectionState> = ConnectionState.values().toSet()
) : NamedStateSet(name, signals) {

    private fun putSignal(data: JSONObject) {
        // This step is skipped when the source is unavailable, so the payload then lacks this key.
        if (source.isAvailable()) {
            data.put(name, source.currentValue())
        }
    }

    override fun collect(listener: Any?) {
        putSignal(listener as JSONObject)
    }
}
