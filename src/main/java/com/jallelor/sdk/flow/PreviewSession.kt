/*
 * Runs the capture screen as an Activity. onCreate binds its views and cancel button, onStart and
 * the button post ViewEvents for the session, and runInScope starts one collector per session
 * flow, each acting on this screen. FrameSink forwards camera frames tagged with index and role,
 * and FeedbackState and activeFlow feed one combined collector. flows must be set before
 * runInScope, and onCreate must run before any collector touches a view.
 */
package com.jallelor.sdk.flow

import android.app.Activity
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jallelor.sdk.R
import com.jallelor.sdk.cameray.CameraImage
import com.jallelor.sdk.crop.CaptureEvent
import com.jallelor.sdk.crop.FaceEvents
import com.jallelor.sdk.crop.StateProvider
import com.jallelor.sdk.crop.SwitchEvents
import com.jallelor.sdk.crop.ViewEvent
import com.jallelor.sdk.crop.ExposureState
import com.jallelor.sdk.face.FaceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import com.jallelor.sdk.ui.ProgressView

/** The other name under which the capture screen is called. */
typealias CaptureController = PreviewSession

/**
 * The capture screen: the camera's picture with its blur, the session's text and feedback, the
 * face's box and a cancel button. The flow collectors set it on the main thread; it tells the
 * session of its start and its cancel through [viewEvents].
 */
class PreviewSession : Activity() {
    /**
     * GPA_SUPPLEMENTARY_FRAME marks the sink's frames as supplementary; switchRole sets it and
     * reset restores GPA_FRAME.
     */
    enum class Role { GPA_FRAME, GPA_SUPPLEMENTARY_FRAME }

    /** The camera feedback: texts show only while it is active. */
    class FeedbackState {
        /**
         * Starts false, and nothing in this class sets it back once active has run.
         */
        val flow = MutableStateFlow(false)
        fun active() { flow.value = true }
        fun isActive() = flow.value
    }

    /** The preview's picture: its blur and its size. */
    inner class Preview {
        /**
         * Alpha follows progress: 0 leaves the blur invisible, and 1 shows it fully.
         */
        fun setInnerBlurProgress(progress: Float) { blurView.alpha = progress }
        fun setPreviewSize(size: Size) {
            // Keeps the preview's aspect at full screen width, dividing the long side by the short
            // side in either orientation. For example, 640x480 on a 1080-pixel-wide screen gives
            // 1080 * 640 / 480 = 1440, with integer division truncating.
            imageView.layoutParams.height = resources.displayMetrics.widthPixels * maxOf(size.width, size.height) / minOf(size.width, size.height)
            // Editing layoutParams in place does not trigger a layout by itself, hence
            // requestLayout.
            imageView.requestLayout()
        }
    }

    /** Takes the capture's frames in order and hands them on through [frames]. */
    inner class FrameSink {
        /**
         * Stays -1 until setIndex runs; reset puts it back to -1.
         */
        var index = -1
            private set
        var finished = false
            private set
        /**
         * Buffers 64 frames for a slow collector. Because process uses tryEmit, a frame is dropped
         * rather than waited on when the buffer is full, and is lost when nothing collects.
         */
        val frames = MutableSharedFlow<Triple<Int, CameraImage, Boolean>>(extraBufferCapacity = 64)
        fun setIndex(value: Int) { index = value }
        /**
         * Tags each frame with the index and role as they stand at the moment of the call.
         */
        fun process(frameData: CameraImage, timestamp: Long) { frames.tryEmit(Triple(index, frameData, role == Role.GPA_SUPPLEMENTARY_FRAME)) }
        fun finish() { finished = true }
    }

    /**
     * One object for the whole process, so every screen shares both buses. Each bus buffers 16
     * events, and an event sent with no collector is lost.
     */
    object Hub {
        private val events = MutableSharedFlow<SwitchEvents>(extraBufferCapacity = 16)
        private val captureEvents = MutableSharedFlow<CaptureEvent>(extraBufferCapacity = 16)
        fun events() = events
        fun captureEvents() = captureEvents
    }

    /**
     * Bound in onCreate; reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var imageView: ImageView
    lateinit var textView: TextView
    lateinit var feedbackView: TextView
    lateinit var blurView: View
    lateinit var faceView: View
    lateinit var progressView: ProgressView
    val preview = Preview()
    val targetOf get() = preview
    val sink = FrameSink()
    val frameProcessor get() = sink
    val state = FeedbackState()
    /**
     * notifyChanged copies its value onto feedbackView's activated state on the UI thread.
     */
    val activeFlow = MutableStateFlow(false)
    /**
     * Replays the latest 8 events to a late subscriber, so Started from onStart is not lost if the
     * session collects afterwards.
     */
    val viewEvents = MutableSharedFlow<ViewEvent>(replay = 8)
    /**
     * runInScope binds nothing while this is null.
     */
    var flows: StateProvider? = null
    var role = Role.GPA_FRAME
        private set
    /**
     * Starts as ExposureState.Default, the value that SettingsConverter.convert always returns.
     */
    var settings: ExposureState = ExposureState.Default
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireViewById throws IllegalArgumentException if the layout lacks any id looked up
        // below.
        setContentView(R.layout.jallelor_capture)
        imageView = requireViewById<ImageView>(R.id.jallelor_image)
        textView = requireViewById<TextView>(R.id.jallelor_text)
        feedbackView = requireViewById<TextView>(R.id.jallelor_feedback)
        blurView = requireViewById<View>(R.id.jallelor_blur)
        faceView = requireViewById<View>(R.id.jallelor_face)
        progressView = requireViewById<ProgressView>(R.id.jallelor_progress)
        requireViewById<View>(R.id.jallelor_cancel).setOnClickListener { viewEvents.tryEmit(ViewEvent.Cancelled) }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen sends Started again.
        viewEvents.tryEmit(ViewEvent.Started)
    }

    fun applySettings(value: ExposureState) { settings = value }

    fun switchRole(value: Role) { role = value }

    /**
     * Leaves settings, the feedback state and activeFlow as they were.
     */
    fun reset() {
        role = Role.GPA_FRAME
        sink.setIndex(-1)
    }

    fun onDone() { feedbackView.setText(R.string.jallelor_done) }

    /**
     * The when is an expression, so a new FaceState will not compile until it has a string.
     */
    fun updateFrame(face: FaceState) {
        feedbackView.setText(when (face) {
            FaceState.NO_FACE -> R.string.jallelor_no_face
            FaceState.TOO_FAR -> R.string.jallelor_too_far
            FaceState.TOO_CLOSE -> R.string.jallelor_too_close
            FaceState.TOO_BRIGHT -> R.string.jallelor_too_bright
            FaceState.READY -> R.string.jallelor_ready
        })
    }

    /** Shows the face's box over the picture, [rect] being in the camera frame's pixels. */
    fun showFace(rect: Rect?) {
        faceView.visibility = if (rect == null) View.INVISIBLE else View.VISIBLE
        if (rect == null) return
        // imageMatrix takes the frame's pixels into the image view's coordinates, and the view's
        // left and top then place them in its parent. For example, a 200x200 rect at 100,100 under
        // a scale of 2 becomes a 400x400 box at 200,200, plus those offsets.
        val box = RectF(rect).also { imageView.imageMatrix.mapRect(it) }
        faceView.layoutParams = FrameLayout.LayoutParams(box.width().toInt(), box.height().toInt()).apply {
            leftMargin = imageView.left + box.left.toInt()
            topMargin = imageView.top + box.top.toInt()
        }
    }

    /** Hides the screen: the session is over. */
    fun hide() = finish()

    /** Binds the session's [flows] to this screen until [scope] ends. */
    suspend fun runInScope(scope: CoroutineScope) {
        // The local copy keeps a later change to the property from reaching these collectors.
        val flows = flows ?: return
        // Each collector runs in its own child of scope, so they run side by side and end with it;
        // this function returns right after launching them.
        scope.launch { flows.bitmapFlow.collect(BitmapCollector(scope, this@PreviewSession)) }
        scope.launch { flows.stringFlow.collect(TextFlowCollector(this@PreviewSession)) }
        scope.launch { flows.sizeFlow.collect(PreviewSizeCollector(scope, this@PreviewSession)) }
        scope.launch { flows.breakFlow.distinctUntilChanged(FrameEqualityFunction).collect(SourceCollector(scope, this@PreviewSession)) }
        // filterIsInstance drops values of other types from these Any? flows.
        scope.launch { flows.progressFlow.filterIsInstance<FaceEvents.ProgressState>().collect(LongEventCollector(this@PreviewSession)) }
        scope.launch { flows.captureEventFlow.filterIsInstance<CaptureEvent.StepEvent>().collect(PreviewEventCollector(scope, this@PreviewSession)) }
        scope.launch { flows.primaryFlow.filterIsInstance<CaptureEvent.FrameEvent>().collect(FrameEventCollector(this@PreviewSession)) }
        scope.launch { flows.faceStateFlow.filterIsInstance<FaceEvents.FrameEvent>().collect(ResultCollector(scope, this@PreviewSession)) }
        // Recomputes combineFlags whenever activeFlow or the feedback flag changes. Both are
        // StateFlows, so the first value comes at once.
        scope.launch { combine(activeFlow, state.flow, combineFlags).collect(BooleanCollector(this@PreviewSession)) }
    }

    companion object {
        /**
         * Whatever thread calls it, activeFlow is read and applied on the UI thread.
         */
        fun notifyChanged(owner: PreviewSession) = owner.runOnUiThread { owner.feedbackView.isActivated = owner.activeFlow.value }
        fun getFlowOf(owner: PreviewSession) = owner.activeFlow
        fun hub() = Hub
        fun eventHub() = Hub
    }
}
