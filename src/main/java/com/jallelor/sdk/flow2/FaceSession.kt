/*
 * Holds one face capture's flags and event flows, and turns preview sizes and screen orientations
 * into preview frames. launchPreviewFrames starts two coroutines in this scope. One follows the
 * orientation through an OrientationCollector. The other pairs each size with the latest non-null
 * orientation for a PairEmitter built with the camera and config.
 */
package com.jallelor.sdk.flow2

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.config.FaceConfig
import com.jallelor.sdk.core.PreviewFrame
import com.jallelor.sdk.crop.CropRectLA
import com.jallelor.sdk.crop.FaceEvents
import com.jallelor.sdk.crop.SessionFactory
import com.jallelor.sdk.crop.face.DoubleValues
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * One face capture: the face engine's values, rects and frame events as flows, and the preview
 * frame that it runs on, built from each preview size and the screen's orientation.
 */
class FaceSession(
    val appContext: Context,
    val sessionFactory: SessionFactory,
    val faceConfig: FaceConfig?,
    val frameSink: FlowCollector<JSONObject>,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher) {
    /**
     * Set by CapturePresenter's tryStart, tryBreak and stopCapture.
     */
    class Progress { @Volatile var active = false; fun isActive() = active }

    class State {
        @Volatile var faceRects = false
        /**
         * Set true by CapturePresenter.stopCapture.
         */
        @Volatile var captureDone = false
        fun hasFaceRects() = faceRects
        fun isCaptureDone() = captureDone
    }

    /**
     * Each buffers 16 items for a slow collector; with no collector, emitted items are lost.
     */
    val events = MutableSharedFlow<FaceEvents.FrameEvent>(extraBufferCapacity = 16)
    val rectFlow = MutableSharedFlow<CropRectLA>(extraBufferCapacity = 16)
    val doubleFlow = MutableSharedFlow<DoubleValues>(extraBufferCapacity = 16)
    val frameFlow = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    /**
     * Null until the first orientation arrives, and filterNotNull makes the pairing wait for it.
     */
    val orientations = MutableStateFlow<Orientation?>(null)
    val progressState = Progress()
    val state = State()
    @Volatile var suspended = false
    @Volatile var previewSize: Size? = null
    /**
     * Written only through storeFrame; volatile so that other threads see the newest frame.
     */
    @Volatile var frame: PreviewFrame? = null
        private set

    fun isSuspended() = suspended

    fun storeFrame(frame: PreviewFrame) { this.frame = frame }

    /**
     * Sets faceRects on every call, once the FlowEmitRects object has been built.
     */
    suspend fun emitRects(rect: Rect, rectF: RectF) = FlowEmitRects(this, rect, rectF).also { state.faceRects = true }

    suspend fun emitDoubles(first: Double, second: Double) = FlowEmitDoubles(this, first, second)

    /** Builds, stores and sends the preview frame of each frame size in the latest orientation. */
    fun launchPreviewFrames(camera: CameraFrame, config: ConfigProvider, sizes: Flow<Size>, orientation: StateFlow<Orientation>) {
        // Both coroutines are children of this scope and end when it is cancelled; each call
        // starts another pair.
        launch { OrientationCollector(orientation, this@FaceSession).collectOrientations(this) }
        launch {
            // combine pairs every new size or orientation with the other's latest value. For
            // example, 640x480 then 1280x720 in portrait give two pairs, and a later switch to
            // landscape gives a third with 1280x720.
            sizes.combine(orientations.filterNotNull(), SizeOrientationPairer()::pairSizeWithOrientation)
                .collect(PairEmitter(this@FaceSession, camera, config))
        }
    }
}

/** The orientations that a face session follows. */
internal class OrientationFlow(orientations: StateFlow<Orientation>) : Flow<Orientation> by orientations

/**
 * Writes each orientation it receives into the owner's orientations, where the size pairing picks
 * it up.
 */
internal class SessionOrientationCollector(private val owner: FaceSession) : FlowCollector<Orientation> {
    override suspend fun emit(value: Orientation) { owner.orientations.value = value }
}
