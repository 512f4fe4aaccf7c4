/*
 * Declares a stoppable coroutine scope that suspends while it turns a bitmap into a face feature.
 */
package com.jallelor.sdk.crop

import android.graphics.Bitmap
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.utils.StoppableCoroutineScope

interface FeatureExtractor : StoppableCoroutineScope {
    /**
     * A suspending call: the feature of the face in the bitmap, or null when there is none.
     */
    suspend fun extractFeature(bitmap: Bitmap): FaceFeature?
}
