/*
 * Checks that FaceRectReporter turns rect and value reports into events on the FaceSession's flows
 * and picks the capture settings for new frame processors. It also checks that the session's
 * preview frames follow the size and orientation flows. The session hands each payload to the
 * payloads list and runs on UnconfinedTestDispatcher, so collectors launched in it see each
 * emission at once.
 */
package com.jallelor.sdk.flow2

import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import com.jallelor.sdk.analysis.FaceFrameProcessor
import com.jallelor.sdk.cameray.Camera
import com.jallelor.sdk.cameray.CameraImage
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.config.FaceConfig
import com.jallelor.sdk.crop.CropRectLA
import com.jallelor.sdk.crop.FaceEvents.FrameEvent
import com.jallelor.sdk.crop.face.DoubleValues
import com.jallelor.sdk.crop.face.events.FrameIdle
import com.jallelor.sdk.processing.ProcessingConfig
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class FaceRectReporterTest {
    private val payloads = mutableListOf<JSONObject>()
    /**
     * The face config's false and 30 reappear as the processor's autoCapture and timeout. The
     * torch option reappears in the payload.
     */
    private val config = ConfigProvider(ProcessingConfig("0", "0", "0", "0", "0", "0", "0", "0"), faceConfig = FaceConfig(false, 30), cameraOptions = mapOf("torch" to false))
    private val session = FaceSession(context, FaceSessionFactory(), config.faceConfig, { payloads += it }, UnconfinedTestDispatcher())

    @Test
    fun reportsReachTheSessionsFlows() {
        val seen = mutableListOf<Any>()
        // All four flows feed one list, so it holds events in the order they were emitted,
        // whichever flow carried them.
        listOf(session.events, session.rectFlow, session.doubleFlow, session.frameFlow).forEach { flow -> session.launch { flow.collect { seen += it } } }
        val reporter = FaceRectReporter(session, config)
        val rect = Rect(1, 2, 3, 4)
        reporter.reportFourRects(rect, null, null, null)
        reporter.reportFaceRect(rect, RectF(0.1f, 0.2f, 0.3f, 0.4f))
        session.progressState.active = true
        reporter.reportFaceRect(rect, RectF())
        reporter.reportFourRects(rect, null, rect, null)
        reporter.reportDoubles(0.5, 0.25)
        // A four-rect report with one rect gives EmptyEvent, and one with two rects gives
        // RectEvent. Each face rect gives a CropRectLA then FrameEvent(false), and FrameIdle
        // appears only after progress is made active.
        assertEquals(listOf(FrameEvent.EmptyEvent, CropRectLA(rect, RectF(0.1f, 0.2f, 0.3f, 0.4f)), com.jallelor.sdk.crop.FrameEvent(false),
            CropRectLA(rect, RectF()), com.jallelor.sdk.crop.FrameEvent(false), FrameIdle, FrameEvent.RectEvent(rect, null, rect, null),
            DoubleValues(0.5, 0.25)), seen)

        val blink = object : FaceFrameProcessor {}
        fun created() = reporter.createFrameProcessor(CameraImage(0, picture(true)), picture(true), null, RectF(), blink, 1, 5, 3) as FaceSessionFactory.FaceCapture
        // The arguments 1 and 5 become the frame range 1..5, and autoCapture starts false as the
        // config says.
        assertEquals(Triple(1..5, false, 30), created().let { Triple(it.frames, it.autoCapture, it.timeout) })
        session.state.captureDone = true
        // Once the capture is done, autoCapture is true even though the face config says false.
        assertEquals(true, created().autoCapture)
    }

    @Test
    fun previewFramesFollowTheSizesAndTheOrientation() {
        val orientation = MutableStateFlow(Orientation.ROTATION_90)
        session.launchPreviewFrames(CameraFrame(Camera.FRONT, 4f), config, flowOf(Size(640, 480)), orientation)
        session.previewSize = Size(1280, 720)
        orientation.value = Orientation.ROTATION_0
        // Setting previewSize alone sends nothing. The orientation change then sends a second
        // payload with the 1280x720 preview and rotation 0.
        assertEquals(listOf("640x480 320x470 90", "640x480 1280x720 0"), payloads.map { "${it["frame"]} ${it["preview"]} ${it["orientation"]}" })
        assertEquals("{\"torch\":false}", payloads.last().getJSONObject("cameraOptions").toString())
        // The session's frame keeps the latest orientation.
        assertEquals(Orientation.ROTATION_0, session.frame!!.orientation)
    }
}
