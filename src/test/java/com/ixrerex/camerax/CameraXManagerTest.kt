/*
 * Runs CameraXManager against Robolectric camera shadows and records every CameraCallbackInterface
 * call as a string, or as a frame for previews and stills. Each test sets the manager up on a
 * CameraScanView inside a real activity, waits for preview frames, then drives one feature:
 * pausing and resuming the preview, capturing a JPEG still, tap-to-focus, the torch, the facing
 * switch, or the fallback when binding fails or the camera disconnects. Camera work finishes on
 * other threads, so every check polls through waitFor. The shared camera provider is shut down
 * after each test so that the next test starts fresh.
 */
package com.ixrerex.camerax

import android.app.Activity
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import camera.DeviceCameras
import com.ixrerex.analytics.Analytics
import com.ixrerex.commons.camera.CameraCallbackInterface
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.ImageData
import com.ixrerex.core.views.CameraScanView
import com.ixrerex.sdk.enums.IxrerexCameraFacing
import java.io.File
import java.time.Duration
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w411dp-h914dp-420dpi",
    shadows = [DeviceCameras.Session::class, DeviceCameras.Reader::class, DeviceCameras.ReaderImage::class,
        DeviceCameras.TextureSurface::class, DeviceCameras.Display::class]
)
class CameraXManagerTest {
    /**
     * Synchronized because callbacks may arrive on camera threads while the test thread reads and
     * clears the lists.
     */
    private val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val frames: MutableList<Frame> = Collections.synchronizedList(mutableListOf())
    /**
     * The last still delivered. It is null before any capture and after a capture that returned no
     * frame.
     */
    private var still: Frame? = null
    private val callback = object : CameraCallbackInterface {
        override fun onCameraAvailable(hasFlash: Boolean) { calls += "available $hasFlash" }
        override fun onCameraFallback() { calls += "fallback" }
        override fun onPreviewAvailable(cameraSettings: CameraSettings) {
            calls += "preview front=${cameraSettings.isFrontFacing} sensor=${cameraSettings.sensorRotation} flash=${cameraSettings.hasFlash}"
        }
        override fun onPreviewFrame(frame: Frame) { frames += frame }
        override fun onCaptureFrame(frame: Frame?) { still = frame; calls += "still" }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val scanView = CameraScanView(activity).also { activity.setContentView(it) }
    private val manager = CameraXManager()

    /**
     * Polls up to 300 times. Each round advances the main looper by 100 ms of fake time and sleeps
     * 10 ms of real time for background threads. The final assert prints the recorded calls when
     * the condition never held.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue("the camera did not answer: $calls", done())
    }

    /**
     * Passes only when a full 500 ms of fake time plus 50 ms of real time pass without a new
     * frame. Clearing first discards frames that were already queued.
     */
    private fun waitForNoFrames() = waitFor {
        frames.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(50)
        frames.isEmpty()
    }

    private fun start() {
        // The fake cameras must be installed before setup binds to them.
        DeviceCameras.install(activity, File(javaClass.getResource("/camera/document.png")!!.toURI()))
        manager.setup(activity, scanView, callback)
        waitFor { frames.isNotEmpty() }
    }

    @After
    fun shutDown() {
        // Waiting for the shutdown future keeps the next test from binding to a provider that is
        // still closing.
        val shutdown = ProcessCameraProvider.shutdown()
        waitFor { shutdown.isDone }
    }

    @Test
    fun setsUpThePreviewAndDeliversNv21FramesUntilPausedOrDestroyed() {
        start()
        // The manager adds its PreviewView as the first child of the scan view.
        assertTrue(scanView.getChildAt(0) is PreviewView)
        // The back camera is chosen first; it has a flash and a 90-degree sensor.
        assertEquals(listOf("available true", "preview front=false sensor=90 flash=true"), calls)
        val frame = frames.last()
        // NV21 is a full-size Y plane plus interleaved chroma at a quarter size each, so 1280 ×
        // 720 × 3 / 2 gives 1,382,400 bytes.
        assertEquals(1280 * 720 * 3 / 2, frame.byteArray.size)
        // Size, rotation and orientation must describe the back camera in this portrait activity:
        // 1280 × 720, with 90 for both angles.
        assertEquals(listOf(1280, 720, 90, 90), frame.metadata.let { listOf(it.size.width, it.size.height, it.rotation, it.orientation) })

        // Pausing must stop frames and startPreview must bring them back, and destroy then stops
        // them again.
        manager.stopPreview(true)
        waitForNoFrames()
        manager.startPreview()
        waitFor { frames.isNotEmpty() }
        manager.destroy()
        waitForNoFrames()
    }

    @Test
    fun capturesAJpegStillOrNullWhenTheCameraIsClosed() {
        start()
        manager.captureImage()
        waitFor { still != null }
        // A JPEG starts with the bytes FF D8, so the still is encoded rather than a raw frame.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), still!!.byteArray.take(2))

        manager.stopPreview(true)
        calls.clear()
        // With the preview stopped, capture still calls back but with null. calls was cleared so
        // that only this capture's "still" counts.
        manager.captureImage()
        waitFor { "still" in calls }
        assertNull(still)
    }

    @Test
    fun focusesOnATapSwitchesTheTorchAndTheFacing() {
        start()
        val preview = scanView.getChildAt(0)
        val now = SystemClock.uptimeMillis()
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100f, 200f, 0))
        // The tap makes the second child of the scan view visible.
        assertEquals(View.VISIBLE, scanView.getChildAt(1).visibility)
        // The back sensor lies a quarter turn from the portrait preview: its top left is the sensor's bottom left.
        waitFor { DeviceCameras.lastRequest?.get(CaptureRequest.CONTROL_AF_REGIONS)?.isNotEmpty() == true }
        val region = DeviceCameras.lastRequest!!.get(CaptureRequest.CONTROL_AF_REGIONS)!![0].rect
        // 640 and 360 are half the width and height of the 1280 × 720 sensor frame, so the focus
        // region's centre must fall in the frame's bottom-left quadrant.
        assertTrue("$region", region.centerX() < 640 && region.centerY() > 360)

        assertTrue(manager.isFlashSupported())
        manager.setFlash(true)
        // The torch state changes asynchronously, so each switch is polled.
        waitFor { manager.isFlashOn() }
        manager.setFlash(false)
        waitFor { !manager.isFlashOn() }

        calls.clear()
        manager.setCameraFacing(IxrerexCameraFacing.FRONT)
        // The front camera reports a 270-degree sensor and no flash, and later frames must carry
        // rotation 270.
        waitFor { "preview front=true sensor=270 flash=false" in calls }
        waitFor { frames.any { it.metadata.rotation == 270 } }
        // fillImageData must report the facing and torch state that are now in effect.
        val imageData = ImageData().also { manager.fillImageData(it) }
        assertEquals(ImageData.CameraPosition.FRONT, imageData.cameraPosition)
        assertFalse(imageData.flashOn)
    }

    @Test
    fun fallsBackWhenBindingFails() {
        // Defines a back camera whose stream map offers a single 640 × 480 output, so setup can't
        // bind and must fall back.
        val noStills = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(noStills).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x23, Size(640, 480)).build())
        }
        shadowOf(activity.getSystemService(CameraManager::class.java)).addCamera("0", noStills)
        manager.setup(activity, scanView, callback)
        waitFor { "fallback" in calls }
        // A failed bind must never report the camera as available.
        assertFalse(calls.any { it.startsWith("available") })
    }

    @Test
    fun fallsBackAndReportsWhenTheCameraErrs() {
        // Analytics events are shared, so they are cleared first and only this test's events
        // count.
        Analytics.events.clear()
        start()
        // Simulates the camera device disconnecting while the preview runs.
        shadowOf(activity.getSystemService(CameraManager::class.java)).triggerDisconnect()
        waitFor { "fallback" in calls }
        assertTrue(Analytics.events.any { it.name == "cameraXError" })
    }
}
