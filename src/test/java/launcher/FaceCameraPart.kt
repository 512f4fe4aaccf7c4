/*
 * Wires the camera, encoder and capture controllers together through flows created here, all
 * inside one runBlocking scope. The camera controller and the encoder both take session and sizes,
 * the capture controller takes session and the non-null configs and reports refusals on errors,
 * and the capture and encoder share sendFrames. Each stage is awaited before the next is built. At
 * the end the controllers are stopped and the scope's remaining children are cancelled.
 */
package launcher

import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.assurance.ResultEvent
import com.jallelor.sdk.cameray.Camera
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.DeviceCamera
import com.jallelor.sdk.capture.FrameCapture
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.crop.CameraCommand
import com.jallelor.sdk.crop.FrameMessage.SendFrame
import com.jallelor.sdk.crop.ProcessResult
import com.jallelor.sdk.dependencies.Dependencies
import com.jallelor.sdk.encoder.FrameConfig
import com.jallelor.sdk.flow2.CameraController
import com.jallelor.sdk.flow2.CaptureController
import com.jallelor.sdk.flow2.ConnectionConfig
import com.jallelor.sdk.flow2.FrameProcessor
import com.jallelor.sdk.processing.ProcessingConfig
import com.jallelor.sdk.session.UploadFrameMessage
import com.jallelor.sdk.session.event.CompletedEvent
import com.jallelor.sdk.wiring.FrameCollector
import com.jallelor.sdk.wiring.FrameRelay
import com.jallelor.sdk.wiring.Pipeline
import com.jallelor.sdk.wiring.ProviderFactory
import com.jallelor.sdk.wiring.Releaser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.robolectric.RuntimeEnvironment

/**
 * The face SDK's camera part, played as the capture session will join it: the camera stand-in
 * sees the images in `frames=`; CameraController opens the camera for `facing=` (front or back),
 * CaptureController checks the options (`mode=` gpa or liveness, `filter=blur`) and starts the
 * capture, and FrameProcessor encodes `target=` frames into upload messages.
 */
class FaceCameraPart(private val screens: ScreenLauncher.Screens) {
    /**
     * runBlocking returns only after all its children end, and the collectors and the shareIn
     * coroutine never end on their own, which is why they are cancelled at the end.
     */
    fun run() = runBlocking(Dispatchers.Default) {
        val args = screens.args
        // The number of uploads to wait for, 3 when target= is absent.
        val target = (args["target"] ?: "3").toInt()
        DeviceCamera.install(setOf(Camera.FRONT, Camera.BACK), args.getValue("frames").split(","), 100)
        val app = RuntimeEnvironment.getApplication()
        val pipeline = Pipeline(ProviderFactory())
        val session = MutableStateFlow<CameraFrame?>(null)
        val sizes = MutableStateFlow<Size?>(null)
        val configs = MutableStateFlow<CameraConfig?>(null)
        // The extra buffer lets emitters carry on without suspending while a slow collector
        // catches up.
        val commands = MutableSharedFlow<CameraCommand>(extraBufferCapacity = 64)
        // events replays its last 8, so an event emitted before a collector subscribes, such as
        // the encoder's first, is still seen. errors replays 4, so refusals can be read from its
        // cache later.
        val events = MutableSharedFlow<Any>(replay = 8)
        val uploads = MutableSharedFlow<UploadFrameMessage>(extraBufferCapacity = 64)
        val errors = MutableSharedFlow<ProcessResult>(replay = 4)
        val sendFrames = MutableSharedFlow<SendFrame>(extraBufferCapacity = 64)
        launch {
            // Consecutive repeats of a command are printed once.
            launch { commands.distinctUntilChanged().collect { println("camera command: $it") } }
            launch { events.collect { println("encoder event: ${it.javaClass.simpleName}") } }
        }
        val facing = if (args["facing"] == "front") ConnectionConfig.Facing.FRONT else ConnectionConfig.Facing.BACK
        val camera = CameraController(
            app, session, sizes, MutableStateFlow(CameraController.State.Available(SurfaceTexture(0))), MutableSharedFlow(), MutableSharedFlow<Unit>(),
            FrameCollector(pipeline), configs, MutableStateFlow(SurfaceTexture(0)), commands, ConnectionConfig.Config(facing), Dependencies()
        )
        // Reads the current values without waiting, so anything not yet set prints as null.
        println("camera opened: ${session.value?.camera}, focal length ${session.value?.getFocalLength()}, config ${configs.value}")
        // Waits up to 5 s for the first preview size; a timeout throws and ends run.
        val size = withTimeout(5000) { sizes.filterNotNull().first() }
        println("preview size $size, preview sizes ${pipeline.channels().camera.previewSizes.current()}")
        val encoder = FrameProcessor(app, session, sizes, MutableStateFlow(FrameConfig(80)), { println("encoder: $it") }, sendFrames, events, uploads, FrameRelay(pipeline))
        withTimeout(5000) { events.first() }
        val filter = if (args["filter"] == "blur") ConnectionConfig.Filter.Custom(ConnectionConfig.FilterType.BLUR) else ConnectionConfig.Filter.None
        val mode = if (args["mode"] == "gpa") ResultEvent.GENUINE_PRESENCE_ASSURANCE else ResultEvent.LIVENESS
        // The configs are shared eagerly in this scope with a replay of one, so the capture
        // controller receives the latest non-null config at once.
        val capture = CaptureController(
            app, FrameCapture(DeviceCamera.captures, sendFrames, target), ConnectionConfig.CaptureOptions(filter, false),
            MutableStateFlow(ConfigProvider(ProcessingConfig("", "", "", "", "", "", "", ""), mode)), session,
            configs.filterNotNull().shareIn(this, SharingStarted.Eagerly, 1), errors, Releaser(pipeline)
        )
        // Polls every 10 ms for up to 2 s until the capture controller has a session or an error
        // has been replayed. A timeout gives null instead of throwing.
        withTimeoutOrNull(2000) { while (capture.session == null && errors.replayCache.isEmpty()) delay(10) }
        if (capture.session != null) {
            capture.start()
            var count = 0
            // first returns once the target-th upload is seen, and then the completion event is
            // awaited; both waits share the same 10 s.
            withTimeout(10000) {
                uploads.first { message ->
                    val frame = message.frame
                    // Each upload is a text header followed by image bytes that begin at the first
                    // 0xFF byte. With a 20-byte header, the image is decoded from offset 20 over
                    // size minus 20 bytes.
                    val header = frame.bytes.indexOf(0xFF.toByte())
                    println("upload ${++count}: ${frame.bytes.size} bytes, header \"${String(frame.bytes, 0, header)}\", timestamp ${frame.timestamp}, last ${frame.isLast}, supplementary ${frame.supplementary}")
                    screens.save("facecamera-upload-$count", BitmapFactory.decodeByteArray(frame.bytes, header, frame.bytes.size - header))
                    count == target
                }
                events.first { it == CompletedEvent }
            }
            println("upload latency: ${pipeline.channels().render().renderFrames().replayCache}")
        } else {
            errors.replayCache.forEach { println("capture refused: ${(it as ProcessResult.ErrorResult).exception.reason}") }
        }
        // The controllers are stopped in the reverse order of their creation.
        listOf(capture, encoder, camera).forEach { it.stop() }
        coroutineContext.cancelChildren()
    }
}
