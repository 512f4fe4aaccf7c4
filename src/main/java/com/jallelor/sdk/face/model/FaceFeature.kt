package com.jallelor.sdk.face.model

import android.graphics.RectF

/**
 * A face's feature, as the detector extracts it: the face's [bounds] relative to the image and
 * the grey levels of its 8x8 grid, centred and scaled to unit length.
 */
class FaceFeature(val bounds: RectF, private val descriptor: FloatArray) {
    /** The cosine of the two descriptors: 1 for the same face, about 0 for unrelated ones. */
    fun similarity(other: FaceFeature): Float = descriptor.indices.sumOf { (descriptor[it] * other.descriptor[it]).toDouble() }.toFloat()
}
