/*
 * The callbacks a face engine uses to report each frame's values and rects, and to get a processor
 * for a frame.
 */
package com.jallelor.sdk.core.capture

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.analysis.FaceFrameProcessor
import com.jallelor.sdk.cameray.CameraImage
import com.jallelor.sdk.face.model.FaceFeature

/** What the face engine reports of each frame, and how it asks for a frame processor. */
interface FaceCaptureListener {
    /**
     * Either value may be null.
     */
    fun reportDoubles(first: Double?, second: Double?)
    fun reportFaceRect(rect: Rect, rectF: RectF)
    /**
     * Any of the four rects may be null.
     */
    fun reportFourRects(rect: Rect?, rect2: Rect?, rect3: Rect?, rect4: Rect?)
    /**
     * Takes the frame, its bitmap, the feature (which may be null), a float rect, a blink
     * processor and three ints, and returns the processor to use.
     */
    fun createFrameProcessor(cameraConfig: CameraImage, bitmap: Bitmap, feature: FaceFeature?, rectF: RectF,
                             blinkFrameProcessor: FaceFrameProcessor, first: Int, second: Int, third: Int): FaceFrameProcessor
}
