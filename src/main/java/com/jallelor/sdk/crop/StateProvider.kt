/*
 * Declares the flows that a capture screen binds to; PreviewSession.runInScope collects eight of
 * them. The typed StateFlows always hold a current value. The Any? shared flows are filtered by
 * type at the collector, so items of other types never reach the screen.
 */
package com.jallelor.sdk.crop

import android.graphics.Bitmap
import android.util.Size
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.flow2.ConnectionConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** The capture session's flows that the capture screen shows. */
interface StateProvider {
    val primaryFlow: MutableSharedFlow<Any?>
    val captureEventFlow: MutableSharedFlow<Any?>
    val faceFlow: StateFlow<FaceEvents.FrameStamp>
    val photoQualityFlow: SharedFlow<Any?>
    val frameAlignmentFlow: SharedFlow<Any?>
    val faceStateFlow: SharedFlow<Any?>
    val bitmapFlow: StateFlow<Bitmap>
    val stringFlow: StateFlow<String>
    val guidanceStateFlow: SharedFlow<Any?>
    val trackingStateFlow: SharedFlow<Any?>
    val livenessStateFlow: SharedFlow<Any?>
    val pointFlow: MutableSharedFlow<Any?>
    val progressFlow: MutableStateFlow<Any?>
    val sizeFlow: StateFlow<Size>
    val cameraFlow: StateFlow<CameraFrame>
    val configFlow: StateFlow<ConfigProvider>
    /**
     * This is the only member that returns a plain value rather than a flow.
     */
    val status: ConnectionConfig.CaptureOptions
    /**
     * The screen reads it through distinctUntilChanged with FrameEqualityFunction, so back-to-back
     * reasons that this function deems equal reach the screen only once.
     */
    val breakFlow: StateFlow<CaptureEvent.InterruptReason>
    val secondaryFlow: MutableSharedFlow<Any?>
    val faceFilterConfigFlow: MutableStateFlow<Any?>
    val frameAnalysisConfigFlow: MutableStateFlow<Any?>
    val captureResultFlow: MutableStateFlow<Any?>
}
