/*
 * run sets up logging, the battery level, the server mode and the camera, then plays three
 * sessions through session. Each session runs against a fresh server whose frame and result counts
 * are passed as system properties before it starts. A session starts on a newly built preview
 * screen and polls the controller's state machine until the host callback delivers an outcome or
 * 20 s pass. It prints and screenshots each state change and the end.
 */
package launcher

import android.content.Context
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import com.ixrerex.jallelor.scanpart.JallelorError
import com.jallelor.sdk.R
import com.jallelor.sdk.cameray.Camera
import com.jallelor.sdk.cameray.DeviceCamera
import com.jallelor.sdk.collect.SessionStart
import com.jallelor.sdk.core.SessionPayload
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.flow.PreviewSession
import com.jallelor.sdk.flow2.ConnectionConfig
import jallelor.FaceServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * The face SDK's host app: it starts a face capture session against the server stand-in on
 * loopback, with the camera stand-in seeing the image files in frames=, and prints the session's
 * states, the messages exchanged and the outcome that reaches the host, also as the identity SDK
 * maps it. Three sessions: one that reaches the server's result, one whose server closes after
 * serverFrames= messages, and one that the user cancels on the screen. targetFrames= frames are sent.
 * The server's config takes its mode from mode= (gpa or liveness); filter=blur is the host's filter,
 * effects=off its exterior effects disabled.
 */
class FaceSessionPart(private val screens: ScreenLauncher.Screens) {
    /**
     * Held in a field because java.util.logging keeps loggers only weakly, and a collected logger
     * would lose the handler that run adds.
     */
    private val log = Logger.getLogger("FaceSession")

    fun run() {
        log.apply {
            // Stops records from also reaching the parent handlers, so each message is printed
            // once, indented, without level or source.
            useParentHandlers = false
            addHandler(object : Handler() {
                override fun publish(record: LogRecord) = println("  " + record.message)
                override fun flush() {}
                override fun close() {}
            })
        }
        val battery = RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        val target = screens.args.getOrDefault("targetFrames", "3").toInt()
        // Any mode other than gpa selects liveness; without mode= the property is left as it was.
        screens.args["mode"]?.let { System.setProperty("jallelor.server.mode", if (it == "gpa") "GENUINE_PRESENCE_ASSURANCE" else "LIVENESS") }
        DeviceCamera.install(setOf(Camera.FRONT), screens.args.getValue("frames").split(","), 100)
        session("result", target, 0, false)
        session("server-closes", target, screens.args.getOrDefault("serverFrames", "3").toInt(), false)
        session("cancel", target, 0, true)
    }

    private fun session(name: String, target: Int, serverFrames: Int, cancel: Boolean) {
        println("== face session: $name")
        System.setProperty("jallelor.server.frames", "$serverFrames")
        // The server's result follows the hello, the start, the preview frame and the frames.
        System.setProperty("jallelor.server.result", "${3 + target}")
        // use closes the server when the block ends, even when it throws.
        FaceServer(null).use { server ->
            println("server ${server.url}")
            val screen = Robolectric.buildActivity(PreviewSession::class.java).setup().visible().get()
            // In the cancel session, the cancel button is tapped before the session is started.
            if (cancel) screen.requireViewById<View>(R.id.jallelor_cancel).performClick().also { println("tap: Cancel") }
            val outcomes = mutableListOf<Any>()
            val filter = if (screens.args["filter"] == "blur") ConnectionConfig.Filter.Custom(ConnectionConfig.FilterType.BLUR) else ConnectionConfig.Filter.None
            // The outcome callback may run on another thread, so the list is touched only under
            // its lock; only the first outcome is reported.
            val controller = SessionStart.start(screen, DeviceCamera.captures, target, ConnectionConfig.CaptureOptions(filter, screens.args["effects"] == "off")) { synchronized(outcomes) { outcomes += it } }
            var state: Any? = null
            val until = System.currentTimeMillis() + 20000
            // Each round advances the main looper 20 ms and sleeps 20 ms. A state that differs
            // from the last one seen is printed and captured once.
            while (synchronized(outcomes) { outcomes.isEmpty() } && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(20)
                if (controller.machine.state != state) {
                    state = controller.machine.state
                    println("state: ${state!!.javaClass.simpleName}, connection: ${controller.connectionState.value}")
                    screens.show("face-$name-${state.javaClass.simpleName}", screen.window.decorView)
                }
            }
            screens.idle(Duration.ofMillis(100))
            // Null when nothing reached the host within 20 s.
            val outcome = synchronized(outcomes) { outcomes.firstOrNull() }
            println("outcome to the host: ${outcome?.javaClass?.simpleName} ${if (outcome is SessionPayload) outcome.json else outcome}")
            // Exceptions are also shown as the scan part's error mapping turns them into an error.
            if (outcome is JalleLorException) println("as JallelorError: ${JallelorError.fromJallelorException(outcome)}")
            println("claimed: ${controller.outcome.isCompleted}, connection: ${controller.connectionState.value}, screen hidden: ${screen.isFinishing}")
            println("core state: ${controller.coreState}")
            screens.show("face-$name-end", screen.window.decorView)
        }
    }
}
