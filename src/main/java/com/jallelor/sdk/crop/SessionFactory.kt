/*
 * Declares a stoppable scope that builds a FaceFrameProcessor from a camera image, a bitmap, an
 * optional face feature, a face rect, another processor, four ints and a flag.
 */
package com.jallelor.sdk.crop

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.analysis.FaceFrameProcessor
import com.jallelor.sdk.cameray.CameraImage
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.utils.StoppableCoroutineScope

/**
 * FaceSessionFactory turns rangeStart and rangeEnd into one inclusive range.
 */
interface SessionFactory : StoppableCoroutineScope {
    /**
     * This takes ten positional arguments, including several adjacent ints. Keep rangeStart,
     * rangeEnd, count and timeout in this exact order.
     */
    fun createSession(config: CameraImage, bitmap: Bitmap, faceFeature: FaceFeature?, rect: RectF, processor: FaceFrameProcessor, rangeStart: Int, rangeEnd: Int, count: Int, autoCapture: Boolean, timeout: Int): FaceFrameProcessor
}
