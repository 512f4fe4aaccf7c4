/*
 * Classifies a document bitmap with the multi-head classifier and always logs and reports the
 * results for each head. A documentClassified update is published only for a confident front side.
 */
package ixrerex.docfinder

import android.graphics.Bitmap
import com.ixrerex.commons.camera.Size
import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.scale
import com.ixrerex.core.extraction.ExtractionUpdateInterface
import com.ixrerex.core.extraction.ExtractionUpdateState
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderClient
import com.ixrerex.core.extraction.docfinder.extraction.asDocumentClassifierResult

internal fun DocFinderClient.runDocumentClassification(bitmap: Bitmap) {
    // Uses the same 224x224 input size as the corner model, with forceLandscape false.
    val bitmapScaled = scale(bitmap = bitmap, size = Size(224, 224), forceLandscape = false)
    Log.d("DocFinderClient", "Running document classification")
    // Without a document classifier, the map is empty and is still logged and reported, but
    // nothing is published.
    val classifications = documentClassifier?.recognizeMultiHeadOutput(bitmapScaled)
        ?: emptyMap()
    // Logging and reporting happen on every run, before the front check and whatever its result.
    logClassificationsDebugInfo(classifications)
    reportDocumentClassification(classifications)
    val classifierEntry =
        classifications["classifier"]
    // documentClassified is published only when the "classifier" label contains "front", ignoring
    // case, and every head is above its threshold.
    if (classifierEntry?.label?.contains("front", ignoreCase = true) == true) {
        // Example: a classifier label "ID_Front" above its threshold, with another head below its
        // own, publishes nothing; with every head above its threshold, one update is published.
        if (classifications.isEmpty() || classifications.values.all { it.aboveThreshold }) {
            publishUpdate(
                ExtractionUpdateInterface.build(
                    state = ExtractionUpdateState.documentClassified,
                    data = classifications.asDocumentClassifierResult()
                )
            )
        }
    }
}
