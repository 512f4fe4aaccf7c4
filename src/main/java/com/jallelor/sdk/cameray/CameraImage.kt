package com.jallelor.sdk.cameray

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/** A camera capture as the encoder and the face session take it. */
class CameraImage(val timestamp: Long, val bitmap: Bitmap) {
    /** The capture as a JPEG image of the given quality (0-100), for the encoder. */
    fun toImage(quality: Int): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
}
