/*
 * Gives payload sinks a name and a set of connection states, which is every ConnectionState by
 * default and which hasState tests for membership.
 */
package com.jallelor.sdk.payload

import com.jallelor.sdk.wiring.ConnectionState
import org.json.JSONObject

internal abstract class NamedStateSet(
    val name: String,
    private val states: Set<ConnectionState> = ConnectionState.values().toSet()
) : PayloadSink<JSONObject> {
    fun hasState(state: ConnectionState): Boolean {
        return states.contains(state)
    }
}
