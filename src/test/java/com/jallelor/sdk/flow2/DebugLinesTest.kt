/*
 * Checks how each debug source publishes to PreviewSession's overlay events. The publishes helper
 * runs one source and records the key of the latest replayed event. The first test compares the
 * order of the keys and the lines collected in the last event. The second checks that
 * TransformingFlow lets strings through only while the debug settings are marked required.
 */
package com.jallelor.sdk.flow2

import android.util.Size
import com.jallelor.sdk.cameray.Camera
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraFrame
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugLinesTest {
    @Test
    fun eachLineReachesTheOverlay() = runBlocking {
        val overlay = PreviewSession(PreviewSession.DebugSettings(true))
        val keys = mutableListOf<String>()
        suspend fun publishes(block: suspend () -> Unit) { block(); keys += overlay.events.replayCache.last().key }
        publishes { CameraStatusUpdate(overlay).run(CameraConfig(Camera.FRONT, Size(640, 480))) }
        // The lambdas are cast to suspend function types and called directly with one argument.
        publishes { (EncoderTypeLambda(overlay, null) as suspend (String) -> Unit)("video/avc 640x480") }
        publishes { (FaceDetectorNameLambda(overlay, null) as suspend (String?) -> Unit)(null) }
        publishes { PreviewInfoCollector(overlay).runSuspend(PreviewStateFactory().createState(CameraFrame(Camera.FRONT, 4f), Size(640, 480), Size(1080, 1920))) }
        publishes { LightingDetectorUpdate(overlay).run("ready = 1") }
        publishes { FaceFeatureCollector(overlay).collectFeature(null) }
        assertEquals(listOf("cameraSDK CameraConfig(camera=FRONT, previewSize=640x480)", "encoderType", "faceDetectorName", "cameraInfo",
            "lightingDetectorDebug", "faceFeatureFlow"), keys)
        // The last event holds the text of earlier sources, with N/A for a null detector name. The
        // lighting text comes before the preview line, unlike the order of the keys.
        assertEquals(listOf("Camera: CameraConfig(camera=FRONT, previewSize=640x480)", "Encoder: video/avc 640x480", "Face detector: N/A",
            "ready = 1", "Preview: 640 x 480 Display: 1080 x 1920"), overlay.events.replayCache.last().lines)
        // UnsafeTransformFlow keys each event by the string itself.
        assertEquals(listOf("x"), UnsafeTransformFlow(flowOf("x"), overlay).toList().map { it.key })
    }

    @Test
    fun stringsPassOnlyWhileRequired() = runBlocking {
        val settings = PreviewSession.DebugSettings(false)
        val overlay = PreviewSession(settings)
        assertEquals(emptyList<String>(), TransformingFlow(flowOf("a"), overlay).toList())
        // The overlay holds this same settings object, so a flow built after the change sees
        // required as true.
        settings.required = true
        assertEquals(listOf("a"), TransformingFlow(flowOf("a"), overlay).toList())
    }
}
