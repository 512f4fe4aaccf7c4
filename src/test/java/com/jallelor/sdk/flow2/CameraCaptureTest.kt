/*
 * Runs CameraController, CaptureController and FrameProcessor together over DeviceCamera, which is
 * fed from image files. The three share the state flows held as fields: session and sizes carry
 * the opened camera and its preview size, commands replays the camera's commands, and results
 * keeps the latest camera result. Frames go from the capture through a sendFrames flow into the
 * FrameProcessor, which emits started and completed events and upload messages. Every wait is
 * bounded by a 5-second timeout. The last test checks that incompatible capture options are
 * refused before any session starts.
 */
package com.jallelor.sdk.flow2

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.assurance.ResultEvent
import com.jallelor.sdk.cameray.Camera
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraImage
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.DeviceCamera
import com.jallelor.sdk.capture.FrameCapture
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.crop.CameraCommand
import com.jallelor.sdk.crop.CameraResult
import com.jallelor.sdk.crop.FrameMessage.SendFrame
import com.jallelor.sdk.crop.ProcessResult
import com.jallelor.sdk.dependencies.Dependencies
import com.jallelor.sdk.encoder.FrameConfig
import com.jallelor.sdk.processing.ProcessingConfig
import com.jallelor.sdk.session.UploadFrameMessage
import com.jallelor.sdk.session.event.CompletedEvent
import com.jallelor.sdk.session.event.StartedEvent
import com.jallelor.sdk.wiring.FrameCollector
import com.jallelor.sdk.wiring.FrameRelay
import com.jallelor.sdk.wiring.Pipeline
import com.jallelor.sdk.wiring.ProviderFactory
import com.jallelor.sdk.wiring.Releaser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** CameraController, CaptureController and FrameProcessor over the camera and encoder stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraCaptureTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pipeline = Pipeline(ProviderFactory())
    private val session = MutableStateFlow<CameraFrame?>(null)
    private val sizes = MutableStateFlow<Size?>(null)
    private val configs = MutableStateFlow<CameraConfig?>(null)
    /**
     * A replay of 20 keeps the commands sent while the camera opens, so they can be inspected
     * after they were emitted.
     */
    private val commands = MutableSharedFlow<CameraCommand>(replay = 20)
    /**
     * A replay of 1 lets first() read the error result even if it was emitted before the test
     * started waiting.
     */
    private val results = MutableSharedFlow<CameraResult>(replay = 1)
    /**
     * Starts as Available so the controller can open at once. The first test later switches it to
     * Failed.
     */
    private val surface = MutableStateFlow<CameraController.State>(CameraController.State.Available(SurfaceTexture(0)))

    /**
     * Each call builds a new controller over the shared fields, with the requested facing.
     */
    private fun camera(facing: ConnectionConfig.Facing) = CameraController(
        app, session, sizes, surface, results, MutableSharedFlow<Unit>(), FrameCollector(pipeline), configs,
        MutableStateFlow(SurfaceTexture(0)), commands, ConnectionConfig.Config(facing), Dependencies()
    )

    /**
     * The camera config flow is shared eagerly with a replay of 1, so the capture controller gets
     * the latest non-null config even if it subscribes late.
     */
    private fun capture(mode: ResultEvent, status: ConnectionConfig.CaptureOptions, sendFrames: MutableSharedFlow<SendFrame>, errors: MutableSharedFlow<ProcessResult>) =
        CaptureController(
            app, FrameCapture(DeviceCamera.captures, sendFrames, 3), status,
            MutableStateFlow(ConfigProvider(ProcessingConfig("", "", "", "", "", "", "", ""), mode)), session,
            configs.filterNotNull().shareIn(GlobalScope, SharingStarted.Eagerly, 1), errors, Releaser(pipeline)
        )

    @Test
    fun framesFromImageFilesBecomeUploadMessages() = runBlocking {
        // Only back and external cameras are installed, so asking for the front one on the next
        // line throws.
        DeviceCamera.install(setOf(Camera.BACK, Camera.EXTERNAL), listOf("src/test/resources/docfinder/centred.png"), 20)
        assertThrows(IllegalStateException::class.java) { camera(ConnectionConfig.Facing.FRONT) }
        val camera = camera(ConnectionConfig.Facing.BACK)
        // A request for the back-facing camera opens the external one.
        assertEquals(Camera.EXTERNAL, session.value!!.camera)
        val size = withTimeout(5000) { sizes.filterNotNull().first() }
        // The preview size published to sizes is the only size the pipeline records.
        assertEquals(listOf(size), pipeline.channels().camera.previewSizes.current())
        withTimeout(5000) { commands.first { it is CameraCommand.SetFocalLength } }
        assertEquals(CameraCommand.SetFocalLength(4.3f), commands.replayCache.first { it is CameraCommand.SetFocalLength })
        assertTrue(commands.replayCache.any { it is CameraCommand.SetExifData } && CameraCommand.ExposureLockChanged(false) in commands.replayCache)

        // The extra buffer lets the capture emit frames without waiting for the processor to
        // collect each one.
        val sendFrames = MutableSharedFlow<SendFrame>(extraBufferCapacity = 16)
        val events = MutableSharedFlow<Any>(replay = 10)
        val uploads = MutableSharedFlow<UploadFrameMessage>(replay = 10)
        val encoder = FrameProcessor(app, session, sizes, MutableStateFlow(FrameConfig(80)), {}, sendFrames, events, uploads, FrameRelay(pipeline))
        withTimeout(5000) { events.first { it == StartedEvent } }
        val capture = capture(ResultEvent.LIVENESS, ConnectionConfig.CaptureOptions(ConnectionConfig.Filter.None, false), sendFrames, MutableSharedFlow())
        // The capture controller must have its session before start() is called.
        withTimeout(5000) { while (capture.session == null) delay(10) }
        capture.start()
        withTimeout(5000) { events.first { it == CompletedEvent } }
        // Three uploads are expected, and the replay of 10 keeps them all readable.
        withTimeout(5000) { while (uploads.replayCache.size < 3) delay(10) }
        // Each upload starts with an ASCII header made of the mime type, the preview size and the
        // quality of 80 from FrameConfig. For example, a 640x480 preview gives "video/avc 640x480
        // q80".
        val header = "video/avc ${size.width}x${size.height} q80".toByteArray()
        assertEquals(3, uploads.replayCache.size)
        // Every frame carries bytes beyond its header, and none is marked as last.
        uploads.replayCache.forEach { assertTrue(it.frame.bytes.copyOf(header.size).contentEquals(header) && it.frame.bytes.size > header.size && !it.frame.isLast) }
        // One completed capture fires the release signal exactly once and leaves one render frame.
        assertEquals(1, pipeline.channels().lifecycle().releaseSignal().fired.value)
        assertEquals(1, pipeline.channels().render().renderFrames().replayCache.size)

        // A failed surface must come back as a CameraResult error that wraps a CameraException.
        surface.value = CameraController.State.Failed(RuntimeException("surface lost"))
        assertTrue((withTimeout(5000) { results.first() } as CameraResult.ErrorResult).exception is CameraException)
        listOf(capture, encoder, camera).forEach { it.stop() }
    }

    @Test
    fun aSessionCompletesOnceAndTheNextCountsItsOwnFrames() = runBlocking {
        // The session and size are set before the processor is built, so it can start a session
        // without a camera controller.
        session.value = CameraFrame(Camera.BACK, 4.3f)
        sizes.value = Size(640, 480)
        // With no buffer, each emit suspends until the processor takes the frame.
        val sendFrames = MutableSharedFlow<SendFrame>()
        val events = MutableSharedFlow<Any>(replay = 10)
        val uploads = MutableSharedFlow<UploadFrameMessage>(replay = 10)
        val encoder = FrameProcessor(app, session, sizes, MutableStateFlow(FrameConfig(80)), {}, sendFrames, events, uploads,
            FrameRelay(pipeline), Dispatchers.Unconfined)
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // Every frame is sent with false and 2. With a target of two frames, frames 3 and 4 reach
        // a session that is already finished.
        suspend fun send(vararg timestamps: Long) = timestamps.forEach { sendFrames.emit(SendFrame(CameraImage(it, bitmap), false, 2)) }
        withTimeout(5000) { events.first { it == StartedEvent } }
        // Frames 3 and 4 come after the target, to a finished session.
        send(1, 2, 3, 4)
        // Changing the size starts a second session, which shows up as a second StartedEvent.
        sizes.value = Size(480, 640)
        withTimeout(5000) { while (events.replayCache.count { it == StartedEvent } < 2) delay(10) }
        send(5, 6)
        withTimeout(5000) { while (events.replayCache.count { it == CompletedEvent } < 2) delay(10) }
        withTimeout(5000) { while (uploads.replayCache.size < 4) delay(10) }
        // Frames 3 and 4 are dropped, and 5 and 6 fill the second session.
        assertEquals(listOf(1L, 2L, 5L, 6L), uploads.replayCache.map { it.frame.timestamp })
        assertTrue(uploads.replayCache.none { it.frame.isLast })
        assertEquals(2, events.replayCache.count { it == CompletedEvent })
        encoder.stop()
    }

    @Test
    fun optionsThatCannotGoTogetherAreRefused() = runBlocking {
        // Only a front camera is installed here, so the FRONT controller can be built.
        DeviceCamera.install(setOf(Camera.FRONT), listOf("src/test/resources/docfinder/none.png"), 1000)
        camera(ConnectionConfig.Facing.FRONT)
        val blur = ConnectionConfig.Filter.Custom(ConnectionConfig.FilterType.BLUR)
        // Each triple holds a result mode, capture options and the reason the refusal must carry.
        for ((mode, status, message) in listOf(
            Triple(ResultEvent.GENUINE_PRESENCE_ASSURANCE, ConnectionConfig.CaptureOptions(blur, false), "NaturalFilter is not available for Genuine Presence Assurance"),
            Triple(ResultEvent.LIVENESS, ConnectionConfig.CaptureOptions(blur, true), "Blur filter cannot be used when exterior effects are disabled")
        )) {
            val errors = MutableSharedFlow<ProcessResult>(replay = 1)
            val capture = capture(mode, status, MutableSharedFlow(), errors)
            // The refusal arrives as an ErrorResult on the errors flow.
            assertEquals(message, (withTimeout(5000) { errors.first() } as ProcessResult.ErrorResult).exception.reason)
            // A refused capture never gets a session.
            assertEquals(null, capture.session)
        }
    }
}
