package jallelor.faceengine

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.core.capture.FaceCaptureListener

/**
 * Stand-in for the face-detection engine (Android's android.media.FaceDetector runs in native
 * code that Robolectric does not have). It takes the skin-toned pixels of the bitmap as the face
 * and gives their bounds, relative to the image; none when they cover less than 3% of it or their
 * bounds are not roughly as tall as wide. Run on a camera frame, it reports to the SDK's listener
 * as a device's engine does: the face's rect (in pixels and relative) and its four rects (the face's
 * only: it finds no eyes or mouth), or four empty rects when it finds no face.
 */
object FaceEngine {
    fun process(bitmap: Bitmap, listener: FaceCaptureListener) {
        val face = findFace(bitmap) ?: return listener.reportFourRects(null, null, null, null)
        val pixels = Rect((face.left * bitmap.width).toInt(), (face.top * bitmap.height).toInt(), (face.right * bitmap.width).toInt(), (face.bottom * bitmap.height).toInt())
        listener.reportFaceRect(pixels, face)
        listener.reportFourRects(pixels, null, null, null)
    }

    fun findFace(bitmap: Bitmap): RectF? {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        var count = 0
        var left = w; var top = h; var right = -1; var bottom = -1
        for (y in 0 until h) for (x in 0 until w) {
            val p = pixels[y * w + x]
            val r = Color.red(p); val g = Color.green(p); val b = Color.blue(p)
            if (r > 95 && g > 40 && b > 20 && r > g + 15 && r > b && maxOf(r, g, b) - minOf(r, g, b) > 15) {
                count++
                left = minOf(left, x); top = minOf(top, y); right = maxOf(right, x); bottom = maxOf(bottom, y)
            }
        }
        if (count < w * h * 3 / 100) return null
        val aspect = (right - left + 1).toFloat() / (bottom - top + 1)
        if (aspect < 0.5f || aspect > 2f) return null
        return RectF(left.toFloat() / w, top.toFloat() / h, (right + 1f) / w, (bottom + 1f) / h)
    }
}
