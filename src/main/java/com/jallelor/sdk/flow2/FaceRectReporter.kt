/*
 * Turns face-capture listener callbacks into session events and builds frame processors. Each
 * report callback launches a coroutine on the session to emit its values, so the callback returns
 * before the emission happens. Frame processors come from the session's factory, with auto-capture
 * and timeout taken from the face config.
 */
package com.jallelor.sdk.flow2

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF

import kotlinx.coroutines.launch

import com.jallelor.sdk.cameray.CameraImage
import com.jallelor.sdk.analysis.FaceFrameProcessor
import com.jallelor.sdk.core.capture.FaceCaptureListener
import com.jallelor.sdk.crop.FaceEvents.FrameEvent
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.config.ConfigProvider

class FaceRectReporter internal constructor(
    private val session: FaceSession,
    private val configSource: ConfigProvider,
) : FaceCaptureListener {
    /**
     * Both values are non-null asserted here, so a null for either throws before any coroutine
     * starts.
     */
    override fun reportDoubles(first: Double?, second: Double?) { launchDoubleCoroutine(first!!, second!!) }
    override fun reportFaceRect(rect: Rect, rectF: RectF) { session.launch { session.emitRects(rect, rectF) } }
    override fun reportFourRects(rect: Rect?, rect2: Rect?, rect3: Rect?, rect4: Rect?) {
        session.launch {
            // The event is chosen from session state when the coroutine runs, not from the
            // arguments: with no face rects in state, EmptyEvent goes out even when all four rects
            // are given.
            session.events.emit(
                if (session.state.hasFaceRects())
                    FrameEvent.RectEvent(rect, rect2, rect3, rect4)
                else FrameEvent.EmptyEvent)
        }
    }

    /**
     * A missing faceConfig throws on the timeout read whatever the capture state, since timeout is
     * always evaluated.
     */
    override fun createFrameProcessor(cameraConfig: CameraImage,
                                      bitmap: Bitmap,
                                      feature: FaceFeature?,
                                      rectF: RectF,
                                      blinkFrameProcessor: FaceFrameProcessor,
                                      first: Int,
                                      second: Int,
                                      third: Int): FaceFrameProcessor =
        session.sessionFactory.createSession(
            cameraConfig,
            bitmap,
            feature,
            rectF,
            blinkFrameProcessor,
            first,
            second,
            third,
            // Once capture is done auto-capture is always on; before that the face config decides.
            autoCapture = if (!session.state.isCaptureDone()) configSource.faceConfig!!.isAutoCapture() else true,
            timeout = configSource.faceConfig!!.timeout()
        )

    private fun launchDoubleCoroutine(first: Double, second: Double) { session.launch { session.emitDoubles(first, second) } }
}
