/*
 * Runs the corner classifier on a 224x224 copy of the bitmap, made with forceLandscape false, and
 * returns its recognitions unchanged.
 */
package ixrerex.docfinder

import android.graphics.Bitmap
import com.ixrerex.commons.camera.Size
import com.ixrerex.commons.utils.scale
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderClient

internal fun DocFinderClient.recognizeCorners(bitmap: Bitmap): List<TensorFlowRecognition> {
    // Inference input is always 224x224. Without a corner classifier, no corners are returned.
    val bitmapScaled = scale(bitmap, Size(224, 224), false)
    return cornerClassifier?.recognizeImage(bitmapScaled) ?: listOf()
}
