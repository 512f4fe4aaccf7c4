/*
 * Writes the battery charge percentage from the system battery service into a JSON payload under
 * the "battery_level" key.
 */
package com.jallelor.sdk.payload

import android.content.Context
import android.os.BatteryManager
import org.json.JSONObject

internal class BatteryLevelSignal(
    context: Context
) : NamedStateSet("battery_level") {

    private val batteryManager: BatteryManager =
        context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

    private fun putSignal(data: JSONObject) {
        data.put(name, readBatteryLevel())
    }

    private fun readBatteryLevel(): Int {
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    override fun collect(listener: Any?) {
        // Any listener that is not a JSONObject throws ClassCastException here.
        putSignal(listener as JSONObject)
    }

}
