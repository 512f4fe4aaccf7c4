/*
 * Drives SessionController through its state machine by emitting socket Results into a
 * StreamerCollector and firing trigger events. The main looper is idled after each step so that
 * posted work has run before the next assertion. Every value the controller reports lands in
 * reported, and controller.outcome must complete with that same value. stream() brings a session
 * from connected to streaming, and each test then ends it by a payload, an early server close, or
 * a user cancel.
 */
package com.jallelor.sdk.collect

import android.os.Looper
import com.ixrerex.jallelor.scanpart.JallelorError
import com.jallelor.sdk.Canceler
import com.jallelor.sdk.R
import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.collect.SessionController.State
import com.jallelor.sdk.core.SessionPayload
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.crop.ClientMessage
import com.jallelor.sdk.crop.Result
import com.jallelor.sdk.flow.PreviewSession
import com.jallelor.sdk.payload.LowRamSignal
import com.jallelor.sdk.wiring.ConnectionState
import ixrerex.jallelor.JallelorErrorKind
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class SessionLifecycleTest {
    /**
     * One real PreviewSession activity serves as both of the controller's screen arguments.
     */
    private val screen = Robolectric.buildActivity(PreviewSession::class.java).setup().get()
    private val reported = mutableListOf<Any>()
    /**
     * The LowRamSignal is why the ClientStart message's core state carries "low_ram".
     */
    private val controller = SessionController(screen, screen, { reported += it }, listOf(LowRamSignal(screen)))
    private val streamer = StreamerCollector(Logger.getLogger("test"), controller)

    /**
     * Emits each Result in order and drains the main looper after each one, so state changes land
     * one at a time.
     */
    private fun socket(vararg results: Result) = results.forEach {
        runBlocking { streamer.emit(it) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Connected, on the capture screen (which has told its start) and streaming. */
    private fun stream() {
        socket(Result.Idle, Result.Started)
        controller.machine.transition(Event.NewTrigger(Event.Proceed))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(State.InProgress, controller.machine.state)
        assertTrue(controller.cameraFeedbackStateMachine.isActive())
        // Emitting through the Proceed trigger collector moves the session from InProgress to
        // streaming.
        runBlocking { SessionController.NewTriggerCollector(controller, Event.NewTrigger(Event.Proceed)).emit(Unit) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun wholeSessionReachesTheServersResult() {
        stream()
        // The replay cache holds the client messages sent so far: an empty message first, then the
        // ClientStart.
        val sent = controller.sessionFlows.clientUpdatesFlow.replayCache
        assertEquals(ClientMessage.EmptyMessage, sent[0])
        assertTrue((sent[1] as ClientMessage.ClientStart).coreState.has("low_ram"))
        assertEquals(ConnectionState.Streaming, controller.connectionState.value)
        assertEquals(State.Streaming, controller.machine.state)
        val payload = SessionPayload(JSONObject().put("score", 0.9))
        // Stopped followed by a Payload marks the stream as streamed and finishes the machine. The
        // payload is both reported and completed as the outcome.
        socket(Result.Stopped, Result.Payload(payload))
        assertEquals(ConnectionState.Streamed, controller.connectionState.value)
        assertEquals(State.Finished, controller.machine.state)
        assertEquals(listOf<Any>(payload), reported)
        assertEquals(payload, controller.outcome.getCompleted())
    }

    @Test
    fun serverClosingEarlyClaimsAndReportsTheNetworkError() {
        stream()
        // Ended while still streaming is turned into a NetworkException with a claim-timeout
        // reason, which maps to the NETWORK kind.
        socket(Result.Ended)
        val error = reported.single() as NetworkException
        assertEquals("Claim timeout, socket disconnected", error.reason)
        assertEquals(error, controller.outcome.getCompleted())
        assertEquals(JallelorErrorKind.NETWORK, JallelorError.fromJallelorException(error))
    }

    @Test
    fun cancelOnTheScreenHidesItAndReportsTheUsersCancel() {
        // The session reaches InProgress but is not streamed before the cancel click.
        socket(Result.Idle, Result.Started)
        controller.machine.transition(Event.NewTrigger(Event.Proceed))
        shadowOf(Looper.getMainLooper()).idle()
        screen.requireViewById<android.view.View>(R.id.jallelor_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cancel reports Canceler.USER once, completes the outcome with it, and finishes the
        // activity.
        assertEquals(listOf<Any>(Canceler.USER), reported)
        assertEquals(Canceler.USER, controller.outcome.getCompleted())
        assertTrue(screen.isFinishing)
    }
}
