/*
 * Writes the session's callback flag into a JSONObject payload: collect casts its input and passes
 * it to sendCallbackFlag, which stores SessionRegistry.isCallback() under name, with both steps
 * advancing the shared counters.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.SessionRegistry
import com.jallelor.sdk.payload.NamedStateSet
import org.json.JSONObject

internal class CallbackSender(
    booleanFlags: Set<ConnectionState>
) : NamedStateSet("is_callback", booleanFlags) {

    companion object {
        // Parity counters; an unexpected parity aborts the call with an exception.
        private var importSlot = 0
        private var returnSlot = 1
    }

    /**
     * From the starting counters, i is 3 and the helper sets importSlot to 38, which is even, so
     * neither check throws.
     */
    override fun collect(value: Any?) {
        val i = importSlot + 3
        returnSlot = i % 128
        sendCallbackFlag(value as JSONObject)
        if (i % 2 == 0) {
            throw NullPointerException()
        }
    }

    private fun sendCallbackFlag(value: JSONObject) {
        val i = returnSlot + 35
        importSlot = i % 128
        value.put(name, SessionRegistry.isCallback())
        if (i % 2 != 0) {
            throw NullPointerException()
        }
    }
}
