/*
 * Reports whether the system classes this device as low-RAM, writing that boolean into a JSON
 * payload under "low_ram", and is registered only for the Connected state.
 */
package com.jallelor.sdk.payload

import android.app.ActivityManager
import android.content.Context
import com.jallelor.sdk.wiring.ConnectionState
import org.json.JSONObject

internal class LowRamSignal(
    context: Context
) : NamedStateSet("low_ram", setOf(ConnectionState.Connected)) {

    private val activityManager: ActivityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    private fun putSignal(data: JSONObject) {
        data.put(name, activityManager.isLowRamDevice)
    }

    override fun collect(listener: Any?) {
        putSignal(listener as JSONObject)
    }

}
