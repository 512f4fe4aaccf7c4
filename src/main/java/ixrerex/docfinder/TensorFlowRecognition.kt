package ixrerex.docfinder

import android.graphics.RectF

/**
 * One object that a detection model found: its label, how sure the model is, and where it lies,
 * relative to the image (0 to 1). The corner model gives one a corner, at the centre of location.
 */
data class TensorFlowRecognition(val title: String, val confidence: Float, val location: RectF)

/**
 * One head's answer of a classification model.
 */
data class TensorFlowClassification(val label: String, val confidence: Float, val aboveThreshold: Boolean)
