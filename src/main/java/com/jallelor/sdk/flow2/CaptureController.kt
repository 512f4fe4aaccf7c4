/*
 * Watches a configuration flow and a camera frame flow, and whenever both hold non-null values it
 * checks the capture options and, if they pass, hands the latest frame and configuration to the
 * capture source and keeps the session it creates. Calling start begins forwarding camera events
 * to that session, and doStop stops and clears it. Option errors and exceptions passed to
 * handleCoroutineException are sent on the error flow as error results, not thrown.
 */
package com.jallelor.sdk.flow2

import android.content.Context
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.capture.CaptureSource
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.assurance.ResultEvent
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.core.exception.InvalidOptionsException
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.crop.Capturable
import com.jallelor.sdk.crop.ProcessResult
import com.jallelor.sdk.crop.CaptureController as CropCaptureController
import com.jallelor.sdk.pipeline.ReleaseControl
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.onScopeStarted
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class CaptureController(
    private val context: Context,
    private val captureSource: CaptureSource,
    private val options: ConnectionConfig.CaptureOptions,
    private val configFlow: StateFlow<ConfigProvider?>,
    private val frameFlow: StateFlow<CameraFrame?>,
    private val eventFlow: SharedFlow<CameraConfig>,
    private val errorChannel: MutableSharedFlow<ProcessResult>,
    private val cameraLifecycle: ReleaseControl,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher), Capturable {

    /**
     * Set on each passing capture and read by CaptureFrameEmitter; while it is null, before the
     * first capture or after doStop, camera events are dropped.
     */
    internal var session: CropCaptureController? = null

    init {
        // Try a capture each time both a configuration and a camera frame are present
        launch {
            // combine emits once both flows have a non-null value and again whenever either
            // changes; the values are discarded because awaitCapture rereads them.
            combine(configFlow.filterNotNull(), frameFlow.filterNotNull()) { _, _ -> }
                .collect(FlowEmitter(this@CaptureController))
        }
    }

    override fun start() {
        onScopeStarted(this)
        cameraLifecycle.onCaptureStarted()
        launch {
            // Camera events are forwarded to the session only from start onward.
            eventFlow.collect(CaptureFrameEmitter(this@CaptureController))
        }
    }

    override fun handleCoroutineException(coroutineContext: CoroutineContext, exception: Throwable) {
        // Exceptions that are not already JalleLorException are wrapped in
        // UnexpectedErrorException, so listeners get one exception family.
        errorChannel.tryEmit(
            ProcessResult.ErrorResult(
                exception as? JalleLorException ?: UnexpectedErrorException(context, exception)
            )
        )
        super.handleCoroutineException(coroutineContext, exception)
    }

    override fun doStop() {
        session?.stop()
        // Clearing the reference makes later camera events skip the stopped session.
        session = null
    }

    internal suspend fun awaitCapture() {
        when (val result = validateFilters()) {
            is CaptureResult.Idle -> {
                // Uses the values current at call time, which may be newer than the pair that
                // triggered the combine.
                captureSource.captureFrames(frameFlow.value, configFlow.value)
                // The new session replaces any earlier one as the target for camera events.
                session = captureSource.createSession()
            }

            is CaptureResult.ErrorResult -> {
                errorChannel.tryEmit(
                    ProcessResult.ErrorResult(
                        InvalidOptionsException(
                            context,
                            result.message
                        )
                    )
                )
            }
        }
    }

    /**
     * Rules are checked in order and the first failure wins; with a null config the first rule is
     * skipped. For example, assurance mode plus a custom blur filter with exterior effects
     * disabled reports only the first message.
     */
    private fun validateFilters(): CaptureResult {
        val configProvider = configFlow.value
        if (
            configProvider?.mode == ResultEvent.GENUINE_PRESENCE_ASSURANCE
            && options.filter is ConnectionConfig.Filter.Custom
        ) {
            return CaptureResult.ErrorResult("NaturalFilter is not available for Genuine Presence Assurance")
        }

        if (
            options.filter is ConnectionConfig.Filter.Custom
            && options.filter.type == ConnectionConfig.FilterType.BLUR
            && options.exteriorEffectsDisabled
        ) {
            return CaptureResult.ErrorResult("Blur filter cannot be used when exterior effects are disabled")
        }

        return CaptureResult.Idle
    }

    private sealed class CaptureResult {
        object Idle : CaptureResult()

        class ErrorResult(val message: String) : CaptureResult()
    }
}
