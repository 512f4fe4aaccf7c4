/*
 * captureFrames stores the camera in a volatile field shared by every session. A session's
 * startCapture compares that camera with the config's camera. On a match, it counts an attempt and
 * launches a coroutine on the dispatcher that forwards frames. If captureFrames has not run,
 * camera is null and nothing is sent.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraImage
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.crop.CaptureController
import com.jallelor.sdk.crop.FrameMessage.SendFrame
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * The capture source over the rendered camera [frames]: each session, once started with the
 * camera's config, sends the next [targetFrameCount] frames to the encoder's [sendFrames].
 */
internal class FrameCapture(
    private val frames: Flow<CameraImage>,
    private val sendFrames: MutableSharedFlow<SendFrame>,
    private val targetFrameCount: Int,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : CaptureSource {
    @Volatile
    private var camera: CameraFrame? = null

    override fun captureFrames(frame: CameraFrame?, config: ConfigProvider?) {
        camera = frame
    }

    override fun createSession(): CaptureController = Session()

    private inner class Session : BaseCoroutineScope(dispatcher), CaptureController {
        // Counts only startCapture calls that passed the camera check; getAttempts reads it.
        private val attempts = AtomicInteger()

        override suspend fun startCapture(cameraConfig: CameraConfig) {
            // A mismatched or unset camera returns without counting an attempt.
            if (camera?.camera != cameraConfig.camera) return
            attempts.incrementAndGet()
            launch {
                // Each call launches its own collection, so two startCapture calls forward two
                // separate runs of targetFrameCount frames.
                frames.take(targetFrameCount).collect { sendFrames.emit(SendFrame(it, false, targetFrameCount)) }
            }
        }

        override fun getAttempts() = attempts.get()
    }
}
