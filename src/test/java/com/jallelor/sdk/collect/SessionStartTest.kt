/*
 * Runs one full face session end to end. It installs a device camera that serves a face image,
 * starts a local FaceServer shaped by system properties, and starts the session through
 * SessionStart.start. The test then pumps the main looper and sleeps until an outcome arrives or
 * 20 seconds pass. It checks the server's result, how many responses passed the dispatcher, the
 * order of logged client messages, the controller's core state, and what the screen shows.
 */
package com.jallelor.sdk.collect

import android.os.Looper
import android.view.View
import com.jallelor.sdk.R
import com.jallelor.sdk.cameray.Camera
import com.jallelor.sdk.cameray.DeviceCamera
import com.jallelor.sdk.core.SessionPayload
import com.jallelor.sdk.flow.PreviewSession
import com.jallelor.sdk.flow2.ConnectionConfig
import com.jallelor.sdk.socket.SocketConnection
import jallelor.FaceServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class SessionStartTest {
    private val log = Logger.getLogger("FaceSession") // held, so that the session logs to this handler

    @Test
    fun aSessionRunsOnTheServersConfigWithTheFaceSeenAndReportsWhatItSent() {
        val messages = mutableListOf<String>()
        // Messages come from other threads, so the list is only touched under its own lock.
        log.addHandler(object : Handler() {
            override fun publish(record: LogRecord) { synchronized(messages) { messages += record.message } }
            override fun flush() {}
            override fun close() {}
        })
        System.setProperty("jallelor.server.frames", "0")
        System.setProperty("jallelor.server.result", "7") // the hello, the start, the preview frame and 4 frames
        DeviceCamera.install(setOf(Camera.FRONT), listOf("src/test/resources/face/face.png"), 100)
        // The results counter is read before the session starts, so only this session's responses
        // are counted later.
        val responses = SocketConnection.results
        FaceServer(null).use {
            val screen = Robolectric.buildActivity(PreviewSession::class.java).setup().visible().get()
            val outcomes = mutableListOf<Any>()
            val controller = SessionStart.start(screen, DeviceCamera.captures, 4, ConnectionConfig.CaptureOptions(ConnectionConfig.Filter.None, false)) {
                synchronized(outcomes) { outcomes += it }
            }
            val until = System.currentTimeMillis() + 20000
            // The loop both advances the main looper and really sleeps, so that socket threads and
            // posted main-thread work can move forward together.
            while (synchronized(outcomes) { outcomes.isEmpty() } && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(20)
            }
            // A last idle runs callbacks posted after the outcome arrived, before the screen is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals("complete", (outcomes.single() as SessionPayload).json.getString("result"))
            assertEquals(8, SocketConnection.results - responses) // the 7 acks and the result passed the dispatcher
            val sent = synchronized(messages) { messages.filter { it.startsWith("Client: ") } }
            val preview = sent.indexOfFirst { it.startsWith("Client: preview frame") }
            // The preview frame must be logged before the first captured frame.
            assertTrue(sent.toString(), preview in 0 until sent.indexOfFirst { it.startsWith("Client: frame of") })
            assertTrue(sent[preview], sent[preview].contains("\"autoCapture\":true,\"timeout\":30")) // the server's face config
            assertEquals(true, controller.coreState.get("is_callback"))
            // The core state records whether a callback was used, the total bytes sent, and the
            // time spent streaming.
            assertTrue(controller.coreState.getLong("total_sent_bytes") > 0 && controller.coreState.has("stream_time_ms"))
            assertEquals(View.VISIBLE, screen.faceView.visibility)
            assertEquals(screen.getString(R.string.jallelor_ready), screen.feedbackView.text.toString())
            assertEquals(1f, screen.window.attributes.screenBrightness, 0f) // the exposure model's scale, clamp(100 / 100, 0, 1)
            val text = screen.textView.text.toString()
            assertTrue(text, text.contains("Encoder: video/avc") && text.contains("Lighting: -> tc = "))
        }
    }
}
