/*
 * Copies a boolean from a BoolSource into a JSON payload under its name, and by default is
 * registered for every ConnectionState.
 */
package com.jallelor.sdk.payload

import com.jallelor.sdk.state.BoolSource
import com.jallelor.sdk.wiring.ConnectionState
import org.json.JSONObject

internal class BoolSignal(
    name: String,
    @JvmField var source: BoolSource,
    signals: Set<ConnectionState> = ConnectionState.values().toSet()
) : NamedStateSet(name, signals) {

    private fun putSignal(data: JSONObject) {
        // An unavailable source leaves the key absent.
        if (source.isAvailable()) {
            data.put(name, source.currentValue())
        }
    }

    override fun collect(listener: Any?) {
        putSignal(listener as JSONObject)
    }
}
