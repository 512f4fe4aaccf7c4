/*
 * Reports total sent bytes: collect casts its input to a JSONObject, and sendTotalSentBytes reads
 * the current frame from source and writes that frame's sentBytes value under name. Counters in
 * the companion object, shared by all instances, are advanced throughout and abort the call on a
 * wrong parity.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.payload.ProviderEndpoint
import com.jallelor.sdk.state.FrameSource
import com.jallelor.sdk.state.ValueSource
import org.json.JSONObject

internal class TotalSentBytesReporter(
    policy: ValueSource<FrameSource>
) : ProviderEndpoint<FrameSource>("total_sent_bytes", policy) {

    companion object {
        // Parity counters; an unexpected parity aborts the call with an exception.
        private var importSlot = 0
        private var returnSlot = 1
    }

    override fun collect(value: Any?) {
        val i = importSlot + 85
        returnSlot = i % 128
        sendTotalSentBytes(value as JSONObject)
        val j = importSlot + 97
        returnSlot = j % 128
        if (j % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    private fun sendTotalSentBytes(value: JSONObject) {
        val i = returnSlot + 23
        importSlot = i % 128
        val currentFrame =
            source.current()
        if (i % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        // With no current frame nothing is written, so the payload simply has no entry under name.
        if (currentFrame != null) {
            val j = importSlot + 65
            returnSlot = j % 128
            value.put(name, currentFrame.sentBytes().get())
            if (j % 2 == 0) {
                throw NullPointerException()
            }
            importSlot = (returnSlot + 97) % 128
        }
        // This runs whether or not a frame was found, so both paths end with the same final check.
        val k = returnSlot + 73
        importSlot = k % 128
        if (k % 2 != 0) {
            throw NullPointerException()
        }
    }
}
