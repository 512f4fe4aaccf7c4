/*
 * Builds report signals over shared ProviderFactory values and reports them per connection state
 * into a JSON object, letting only the signals whose hasState accepts that state write. Device
 * values come from shadowed battery and activity managers. The Robolectric clock is advanced to
 * time the stream.
 */
package com.jallelor.sdk.payload

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import com.jallelor.sdk.SessionRegistry
import com.jallelor.sdk.state.ConfigSource
import com.jallelor.sdk.state.IntSource
import com.jallelor.sdk.wiring.CallbackSender
import com.jallelor.sdk.wiring.ConnectionState
import com.jallelor.sdk.wiring.ProviderFactory
import com.jallelor.sdk.wiring.TotalSentBytesReporter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SessionReportTest {

    @Test
    fun eachStateReportsTheSignalsThatNameIt() {
        val context = RuntimeEnvironment.getApplication()
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57)
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setIsLowRamDevice(true)

        SessionRegistry.callback = false // a session's start sets it
        val factory = ProviderFactory()
        factory.getCapture().errors.update(true)
        (factory.getState().stateAccess as IntSource).update(3)
        (factory.getState().configAccess as ConfigSource).update(0.5f)
        // sentBytes is a running counter on the current preview value, so a current value must
        // exist; adding 2048 is what total_sent_bytes reports.
        factory.getPreview().previewValues.current()!!.sentBytes().addAndGet(2048)
        val connected = setOf(ConnectionState.Connected)
        val streamed = setOf(ConnectionState.Streamed)
        // The timer is bound only to Streamed, yet it still sees every state, because report calls
        // onEvent before filtering.
        val timer = ConnectionStateHandler("stream_ms", factory.getCapture().primaryImages, states = streamed)
        val signals = listOf(
            BatteryLevelSignal(context), LowRamSignal(context),
            BoolSignal("errors", factory.getCapture().errors, connected),
            FloatSignal("quality", factory.getState().configAccess as ConfigSource, streamed),
            IntSignal("state", factory.getState().stateAccess as IntSource),
            CallbackSender(connected), TotalSentBytesReporter(factory.getPreview().previewValues), timer,
        )
        fun report(state: ConnectionState) = JSONObject().also { json ->
            timer.onEvent(state)
            signals.filter { it.hasState(state) }.forEach { it.collect(json) }
        }

        val atConnected = report(ConnectionState.Connected)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
        // This report is discarded; it only passes Streaming to the timer.
        report(ConnectionState.Streaming)
        val atStreamed = report(ConnectionState.Streamed)

        // At Connected the report holds battery, state and bytes, which report in both states,
        // plus low_ram and the two signals bound to Connected; quality and stream_ms wait for
        // Streamed.
        assertEquals(setOf("battery_level", "low_ram", "errors", "state", "is_callback", "total_sent_bytes"),
            atConnected.keys().asSequence().toSet())
        assertEquals(57, atConnected.get("battery_level"))
        assertEquals(true, atConnected.get("low_ram"))
        assertEquals(false, atConnected.get("is_callback"))
        // The expected value is a Long, as JSONObject holds it; an Int 2048 would not equal the
        // boxed value.
        assertEquals(2048L, atConnected.get("total_sent_bytes"))
        assertEquals(setOf("battery_level", "quality", "state", "total_sent_bytes", "stream_ms"),
            atStreamed.keys().asSequence().toSet())
        // The only clock advance lies between the Connected report and the later two, so 1500 ms
        // is that gap.
        assertEquals(1500L, atStreamed.get("stream_ms"))
        // 0.5f is exact in float, so it reads back as exactly 0.5.
        assertEquals(0.5, atStreamed.getDouble("quality"), 0.0)
    }
}
