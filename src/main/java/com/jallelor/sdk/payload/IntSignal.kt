/*
 * Copies an IntSource value into a JSON payload under its name, and by default is registered for
 * every ConnectionState.
 */
package com.jallelor.sdk.payload

import com.jallelor.sdk.state.IntSource
import com.jallelor.sdk.wiring.ConnectionState
import org.json.JSONObject

internal class IntSignal(
    name: String,
    private val source: IntSource,
    signals: Set<ConnectionState> = ConnectionState.values().toSet()
) : NamedStateSet(name, signals) {

    private fun putSignal(data: JSONObject) {
        // There is no availability check, so the key is always written.
        data.put(name, source.currentValue())
    }

    override fun collect(listener: Any?) {
        putSignal(listener as JSONObject)
    }
}
