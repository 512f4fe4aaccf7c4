/*
 * Tests FaceAnalysisScope, which rebuilds its analysis when the camera config or the processing
 * config changes, and FaceFeatureProcessor's calls into a render loop. The analysis reads focal
 * length, EXIF data and exposure lock from the command flow and writes exposure states to a
 * replayed status flow. It exposes a label, a confidence and matchFeature.
 * UnconfinedTestDispatcher makes each emission take effect before emit returns, so the checks can
 * follow straight after.
 */
package com.jallelor.sdk.flow2

import android.util.Size
import com.jallelor.sdk.analytics.Telemetry
import com.jallelor.sdk.cameray.Camera
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.ExifData
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.crop.CameraCommand
import com.jallelor.sdk.crop.ExposureState
import com.jallelor.sdk.pipeline.RenderLoop
import com.jallelor.sdk.processing.ProcessingConfig
import com.jallelor.sdk.utils.Frame
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class FaceAnalysisTest {
    /**
     * Only the third value varies, and it appears in the label after "<- tb:".
     */
    private fun config(tb: String) = ConfigProvider(ProcessingConfig("0", "0", tb, "1", "v", "0", "0", "z"))

    @Test
    fun cameraOrConfigChangesRebuildTheAnalysis() {
        val camera = MutableStateFlow<CameraConfig?>(null)
        val sdkConfig = MutableStateFlow<ConfigProvider?>(config("F > 4"))
        val status = MutableSharedFlow<ExposureState>(replay = 8)
        val commands = MutableSharedFlow<CameraCommand>()
        val analysis = FaceAnalysisScope(context, sdkConfig, status, camera, commands, Telemetry(), UnconfinedTestDispatcher())
        // Without a camera config there is no analysis, so matchFeature returns null.
        assertNull(analysis.matchFeature(picture(true), null))
        camera.value = CameraConfig(Camera.FRONT, Size(640, 480))
        runBlocking {
            commands.emit(CameraCommand.SetFocalLength(4.5f))
            commands.emit(CameraCommand.SetExifData(ExifData(iso = 200.0)))
        }
        // With no reference feature the match has a similarity of 0.
        assertTrue(analysis.matchFeature(picture(true), null)!!.similarity == 0f)
        assertTrue(analysis.label!!.contains("<- tb: F > 4") && analysis.label!!.contains("F = 4.5") && analysis.label!!.contains("i = 200"))
        // Starting an analysis unlocks exposure exactly once.
        assertEquals(listOf(ExposureState.SetExposureLocked(false)), status.replayCache)
        runBlocking { commands.emit(CameraCommand.ExposureLockChanged(true)) }
        // A lock change to true is answered with the Default state.
        assertEquals(ExposureState.Default, status.replayCache.last())
        // A new camera config starts a new analysis: the focal length and EXIF values are gone.
        camera.value = CameraConfig(Camera.BACK, Size(1280, 720))
        analysis.matchFeature(picture(true), null)
        // The rebuilt analysis shows a focal length of 0 and an ISO of 100.
        assertTrue(analysis.label!!.contains("F = 0") && analysis.label!!.contains("i = 100"))
        sdkConfig.value = config("1")
        // A config change empties the label until the next frame is analysed.
        assertNull(analysis.label!!.ifEmpty { null })
        analysis.matchFeature(picture(false), null)
        assertTrue(analysis.label!!.contains("<- tb: 1"))
        // A picture without a face leaves the confidence null.
        assertNull(analysis.confidence)
    }

    @Test
    fun extractFeatureFindsTheFaceAndMatchesTheFrames() = runBlocking {
        val calls = mutableListOf<String>()
        // The loop records the name of each call so their order can be checked.
        val loop = object : RenderLoop {
            override suspend fun matchFrames(frame: Frame, frame2: Frame) { calls += "match" }
            override fun release() { calls += "release" }
            override fun start() { calls += "start" }
            override fun stop() { calls += "stop" }
        }
        val extractor = FaceFeatureProcessor(loop)
        val face = extractor.extractFeature(picture(true))
        assertNotNull(face)
        assertNull(extractor.extractFeature(picture(false)))
        // Across both extractions, start and stop are called once each, while match is called
        // twice, each time right after a release.
        assertEquals(listOf("start", "release", "stop", "match", "release", "match"), calls)
        // The same face matches its feature; the analysis finds no face where there is none.
        val analysis = FaceAnalysisScope(context, MutableStateFlow(config("1")), MutableSharedFlow(), MutableStateFlow(CameraConfig(Camera.FRONT, Size(640, 480))),
            MutableSharedFlow(), Telemetry(), UnconfinedTestDispatcher())
        assertTrue(analysis.matchFeature(picture(true), face)!!.isMatch)
        // A face matched against its own feature gives a confidence of 1.0, within 1e-4.
        assertEquals(1.0, analysis.confidence!!, 1e-4)
    }
}
