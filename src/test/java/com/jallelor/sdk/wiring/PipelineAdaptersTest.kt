/*
 * Checks that each small adapter forwards to one channel or component of a Pipeline built over
 * ProviderFactory. The test reads the results back from state flows, current values, fired
 * counters and replay caches.
 */
package com.jallelor.sdk.wiring

import android.util.Size
import com.jallelor.sdk.cameray.Camera
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.extends_.CaptureController
import com.jallelor.sdk.extends_.CaptureSession
import com.jallelor.sdk.state.ConfigHolder
import com.jallelor.sdk.utils.Frame
import com.jallelor.sdk.utils.FrameStatistics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import com.jallelor.sdk.extends_.FrameCollector as RenderLoop

class PipelineAdaptersTest {
    @Test
    fun adaptersForwardToThePipelinesChannels() = runBlocking {
        val pipeline = Pipeline(ProviderFactory())
        val channels = pipeline.channels()
        val frames = FrameCollector(pipeline)
        frames.loadFrame(Frame(2f))
        assertEquals(Frame(2f), channels.camera.frames.value)
        // getScale reads back the scale of the loaded frame.
        assertEquals(2f, frames.getScale())
        val config = CameraConfig(Camera.BACK, Size(4, 3))
        frames.setSession(config)
        frames.setPreviewSizes(listOf(Size(4, 3)))
        assertSame(config, channels.camera.cameraValues.current())
        assertEquals(listOf(Size(4, 3)), channels.camera.previewSizes.current())

        val relay = FrameRelay(pipeline)
        relay.pause()
        relay.renderFrame(FrameStatistics(0.1, 0.0, 0.2, 0.05))
        assertEquals(1, channels.render().pauseSignal().fired.value)
        assertEquals(listOf(FrameStatistics(0.1, 0.0, 0.2, 0.05)), channels.render().renderFrames().replayCache)
        Releaser(pipeline).onCaptureStarted()
        assertEquals(1, channels.lifecycle().releaseSignal().fired.value)
        ModeSetter(pipeline).setMode(3)
        assertEquals(3, pipeline.renderer().mode)
        val holder = ConfigHolder()
        ConfigApplier(pipeline).setDetectionCallback(holder)
        assertSame(holder, channels.results.resultValues.current())

        // RenderLoop is the extends_ FrameCollector under an alias, kept apart from this package's
        // FrameCollector above; it reaches the pipeline through CaptureController and
        // CaptureSession.
        val loop = RenderLoop(CaptureController(CaptureSession(pipeline)))
        loop.matchFrames(Frame(1f), Frame(0.5f))
        // The first frame passed goes to firstFrames, and the second goes to secondFrames.
        assertEquals(listOf(Frame(1f)), pipeline.firstFrames().replayCache)
        assertEquals(listOf(Frame(0.5f)), pipeline.secondFrames().replayCache)
        loop.start()
        loop.stop()
        loop.release()
        // After start, stop and release in that order, the frame source, renderer and analyser
        // report running, stopped and released.
        assertEquals(listOf("running", "stopped", "released"), listOf(pipeline.frameSource(), pipeline.renderer(), pipeline.analyser()).map { it.state })
    }
}
