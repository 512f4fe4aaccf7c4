package com.jallelor.sdk.flow2

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import com.jallelor.sdk.crop.FeatureExtractor
import com.jallelor.sdk.face.FaceDetector
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.frame.FrameSource
import com.jallelor.sdk.pipeline.RenderLoop
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.sync.Mutex

class FaceFeatureProcessor(
    private val renderLoop: RenderLoop,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher), FeatureExtractor {

    private val frameSource = FrameSource()

    private val mutex = Mutex()

    private val faceDetector = FaceDetector()

    init {
        renderLoop.start()
    }

    private suspend fun processFrame() {
        frameSource.start()
        // Flushed right after restarting, before the current and previous frames are read.
        frameSource.flush()

        val currentFrame = frameSource.currentFrame
        val previousFrame = frameSource.previousFrame

        renderLoop.matchFrames(currentFrame, previousFrame)
    }

    override suspend fun extractFeature(bitmap: Bitmap): FaceFeature? {
        // Only one extraction runs at a time; the lock is released on every exit path.
        mutex.lock(null)
        try {
            frameSource.stop()
            renderLoop.release()

            val faceFeature = faceDetector.detect(bitmap)

            // The render loop is stopped only when a face was found; a null result skips this.
            if (faceFeature != null) {
                renderLoop.stop()
            }

            // Runs for both outcomes while the lock is still held, so the frame source stopped
            // above restarts before another extraction can begin.
            processFrame()

            return faceFeature
        } finally {
            mutex.unlock(null)
        }
    }
}
