/*
 * Drives the session screen's collectors and checks the views and the frame sink they update. A
 * PreviewSession activity is built and set up once per test instance. Each collector's emit runs
 * on a background dispatcher inside collect, while the main looper is advanced in 5 ms steps so
 * that work posted to the main thread gets done. The first test reads the resulting view state,
 * and the second records what the screen's sink emits.
 */
package com.jallelor.sdk.flow

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.util.Size
import android.view.View
import com.jallelor.sdk.cameray.CameraImage
import com.jallelor.sdk.crop.CaptureEvent
import com.jallelor.sdk.crop.CaptureEvent.StepEvent
import com.jallelor.sdk.crop.FaceEvents
import com.jallelor.sdk.crop.StatusMarker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenBindingTest {
    private val screen = Robolectric.buildActivity(PreviewSession::class.java).setup().get()
    private val scope = CoroutineScope(Dispatchers.Default)

    /** Runs [block] off the main thread, as the session's flows do, while the main looper turns. */
    private fun collect(block: suspend () -> Unit) {
        // Launched on GlobalScope so that the test thread stays free to pump the looper.
        val job = GlobalScope.launch(Dispatchers.Default) { block() }
        // idleFor moves the shadow main looper's clock on by 5 ms and runs whatever is due. The
        // loop ends only when the block completes, so a block that never finishes hangs the test.
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5))
    }

    @Test
    fun collectorsUpdateTheScreenOnTheMainThread() {
        val bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
        collect {
            BitmapCollector(scope, screen).emit(bitmap)
            // This text is sent before state.active(), and the final check expects only the later
            // message in the text view.
            TextFlowCollector(screen).emit("ignored while the feedback is inactive")
            screen.state.active()
            TextFlowCollector(screen).emit("Look at the camera")
            PreviewSizeCollector(scope, screen).emit(Size(640, 480))
            LongEventCollector(screen).emit(FaceEvents.ProgressState(0.25))
            EventCollector(screen).emit(StatusMarker.Active)
            SourceCollector(scope, screen).emit(CaptureEvent.InterruptReason.TOO_FAR)
            ResultCollector(scope, screen).emit(FaceEvents.FrameEvent.RectEvent(Rect(10, 20, 110, 140), null, null, null))
            PreviewEventCollector(scope, screen).emit(StepEvent.Brightness(0.3))
        }
        assertEquals(bitmap, (screen.imageView.drawable as android.graphics.drawable.BitmapDrawable).bitmap)
        assertEquals("Look at the camera", screen.textView.text.toString())
        // The image view's height is the screen width scaled by 640/480. For example, a
        // 1080-pixel-wide screen gives 1080 * 640 / 480 = 1440.
        assertEquals(screen.resources.displayMetrics.widthPixels * 640 / 480, screen.imageView.layoutParams.height)
        // A progress of 0.25 leaves the blur view at an alpha of 1 - 0.25 = 0.75.
        assertEquals(0.75f, screen.blurView.alpha, 1e-6f)
        assertEquals("Move closer", screen.feedbackView.text.toString())
        // The Active marker is expected to leave activeFlow false.
        assertFalse(screen.activeFlow.value)
        assertEquals(View.VISIBLE, screen.faceView.visibility)
        // The box covers the face's rect as the picture shows it, scaled and cropped.
        assertEquals(RectF(10f, 20f, 110f, 140f).also { screen.imageView.imageMatrix.mapRect(it) }.height().toInt(), screen.faceView.layoutParams.height)
        // The brightness step's 0.3 lands in the window's screenBrightness attribute.
        assertEquals(0.3f, screen.window.attributes.screenBrightness, 1e-6f)
    }

    @Test
    fun framesReachTheSinkInOrderWithTheirRole() {
        val frames = List(3) { CameraImage(it.toLong(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)) }
        val passed = mutableListOf<Triple<Int, CameraImage, Boolean>>()
        // With the Unconfined dispatcher the collector subscribes at once, before any frame is
        // sent, and it appends each emission as it arrives.
        GlobalScope.launch(Dispatchers.Unconfined) { screen.sink.frames.collect { passed += it } }
        collect {
            FrameEventCollector(screen).emit(CaptureEvent.FrameEvent(0, frames[0], 100))
            PreviewEventCollector(scope, screen).emit(StepEvent.Started)
            FrameEventCollector(screen).emit(CaptureEvent.FrameEvent(1, frames[1], 133))
            FrameEventCollector(screen).emit(CaptureEvent.FrameEvent(2, frames[2], 166))
            PreviewEventCollector(scope, screen).emit(StepEvent.Idle)
        }
        // Each triple is the index, the image, and whether the frame came after StepEvent.Started.
        // Frame 0 precedes Started, so it is false; frames 1 and 2 follow it, so they are true.
        assertEquals(listOf(Triple(0, frames[0], false), Triple(1, frames[1], true), Triple(2, frames[2], true)), passed)
        // The Idle step after the frames marks the sink finished, with its index left at the last
        // frame, 2.
        assertTrue(screen.sink.finished)
        assertEquals(2, screen.sink.index)
    }
}
