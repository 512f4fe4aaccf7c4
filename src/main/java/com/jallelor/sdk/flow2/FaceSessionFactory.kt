/*
 * Implements SessionFactory by packing each call's arguments, unchanged, into a FaceCapture, which
 * is itself the returned frame processor. The factory runs on its own coroutine scope, on
 * Dispatchers.Default unless another dispatcher is given.
 */
package com.jallelor.sdk.flow2

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.analysis.FaceFrameProcessor
import com.jallelor.sdk.cameray.CameraImage
import com.jallelor.sdk.crop.SessionFactory
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Creates the frame processor of each face capture from what the face engine gives. */
class FaceSessionFactory(dispatcher: CoroutineDispatcher = Dispatchers.Default) : BaseCoroutineScope(dispatcher), SessionFactory {
    /** A capture's frame processor: its capture, face and blink processor, frames [frames], and how it ends. */
    data class FaceCapture(val capture: CameraImage, val bitmap: Bitmap, val feature: FaceFeature?, val faceRect: RectF,
                           val blink: FaceFrameProcessor, val frames: IntRange, val count: Int, val autoCapture: Boolean,
                           val timeout: Int) : FaceFrameProcessor

    /**
     * rangeStart..rangeEnd is inclusive: 3 and 7 give frames 3 to 7, five in all, while 7 and 3
     * give an empty range. Nothing is checked.
     */
    override fun createSession(config: CameraImage, bitmap: Bitmap, faceFeature: FaceFeature?, rect: RectF, processor: FaceFrameProcessor,
                               rangeStart: Int, rangeEnd: Int, count: Int, autoCapture: Boolean, timeout: Int): FaceFrameProcessor =
        FaceCapture(config, bitmap, faceFeature, rect, processor, rangeStart..rangeEnd, count, autoCapture, timeout)
}
