/*
 * Builds a frame processor from the camera and SDK configuration flows and serves its analysis
 * results through the face-analysis interface. Once both configs are non-null, and again on every
 * later change of either one, a new processor replaces the current one. Camera commands collected
 * in the meantime go to whichever processor is current. Processor callbacks and coroutine failures
 * become exposure-state events on the shared status flow. The score tracker runs from construction
 * until stop, and processor-backed getters return null until the first processor exists.
 */
package com.jallelor.sdk.flow2

import android.content.Context
import android.graphics.Bitmap
import com.jallelor.sdk.analytics.Telemetry
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.core.TelemetryReporter
import com.jallelor.sdk.crop.CameraCommand
import com.jallelor.sdk.crop.ExposureState
import com.jallelor.sdk.crop.FaceAnalyzer
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.processing.FrameProcessor
import com.jallelor.sdk.processing.FrameProcessor.ProcessorListener
import com.jallelor.sdk.processing.FrameProcessorImpl
import com.jallelor.sdk.score.ScoreTracker
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class FaceAnalysisScope(
    private val androidContext: Context,
    private val configFlow: StateFlow<ConfigProvider?>,
    private val statusFlow: MutableSharedFlow<ExposureState>,
    private val cameraConfigFlow: StateFlow<CameraConfig?>,
    private val commandFlow: Flow<CameraCommand>,
    private val telemetry: Telemetry,
    scopeContext: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(scopeContext), FaceAnalyzer {

    /**
     * Replaced whenever the configs change; commands and getters that arrive while it is null are
     * ignored through the safe calls.
     */
    private var frameProcessor: FrameProcessorImpl? = null

    private val scoreTracker = ScoreTracker(androidContext)

    private val listener = object : ProcessorListener {
        override fun onReset() {
            // Emitting inside a launched coroutine lets this non-suspending callback return
            // without waiting on the shared flow.
            launch { statusFlow.emit(ExposureState.Default) }
        }

        override fun onStatusChanged() {
            launch { statusFlow.emit(ExposureState.SetExposureLocked(false)) }
        }
    }

    init {
        // Rebuild the frame processor whenever camera or config changes
        launch {
            // combine emits nothing until both filtered flows have produced a value; the empty
            // lambda discards those values, because startFrameProcessor reads the current `.value`
            // of each flow itself.
            cameraConfigFlow.filterNotNull().combine(configFlow.filterNotNull()) { _, _ -> }
                .collect { startFrameProcessor() }
        }
        launch {
            commandFlow.collect {
                when (it) {
                    is CameraCommand.SetExifData -> frameProcessor?.setExifData(it.exifData)
                    is CameraCommand.SetFocalLength -> frameProcessor?.setFocalLength(it.focalLength)
                    is CameraCommand.ExposureLockChanged -> frameProcessor?.setExposureLocked(it.isLocked)
                }
            }
        }
        scoreTracker.start()
    }

    private fun startFrameProcessor() {
        // Each Elvis `return` leaves before the assignment, so if either flow reads null here, the
        // previous processor stays in use.
        frameProcessor =
            FrameProcessorImpl(
                androidContext,
                cameraConfigFlow.value ?: return,
                (configFlow.value ?: return).config,
                listener,
                TelemetryReporter(telemetry)
            )
    }

    override fun doStop() {
        scoreTracker.stop()
    }

    override fun getFrame() = frameProcessor?.frame
    override fun getLabel() = frameProcessor?.label
    fun getBrightness() = frameProcessor?.brightness
    override fun getScore() = scoreTracker.score()
    override fun getConfidence() = frameProcessor?.confidence
    override fun matchFeature(bitmap: Bitmap, feature: FaceFeature?) = frameProcessor?.matchFeature(bitmap, feature)

    override fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        // tryEmit is used because this handler cannot suspend; when the flow has no buffer room,
        // it returns false and the error event is dropped.
        statusFlow.tryEmit(ExposureState.LightingModelError(exception))
        super.handleCoroutineException(context, exception)
    }
}
