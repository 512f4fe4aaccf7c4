/*
 * Finds a face's box with the face engine and samples grey levels at the centres of an 8x8 grid
 * over that box. It then centres and scales these levels into a FaceFeature.
 */
package com.jallelor.sdk.face

import android.graphics.Bitmap
import android.graphics.Color
import com.jallelor.sdk.face.model.FaceFeature
import jallelor.faceengine.FaceEngine
import kotlin.math.sqrt

/** Finds the face in a bitmap (through the face engine) and extracts its feature. */
class FaceDetector {
    fun detect(bitmap: Bitmap): FaceFeature? {
        val bounds = FaceEngine.findFace(bitmap) ?: return null
        // Bounds are fractions of the image. With left 0.25, width 0.5 and a 400-pixel-wide
        // bitmap, column 1 samples x = (0.25 + 1.5/8 * 0.5) * 400 = 137, clamped into the bitmap.
        val grid = FloatArray(64) { cell ->
            val x = ((bounds.left + (cell % 8 + 0.5f) / 8 * bounds.width()) * bitmap.width).toInt().coerceIn(0, bitmap.width - 1)
            val y = ((bounds.top + (cell / 8 + 0.5f) / 8 * bounds.height()) * bitmap.height).toInt().coerceIn(0, bitmap.height - 1)
            val p = bitmap.getPixel(x, y)
            (Color.red(p) + Color.green(p) + Color.blue(p)) / 3f
        }
        val mean = grid.average().toFloat()
        // Subtracting the mean removes overall brightness from the descriptor.
        for (i in grid.indices) grid[i] -= mean
        // A flat grid has norm 0; dividing by 1 instead leaves an all-zero descriptor.
        val norm = sqrt(grid.sumOf { (it * it).toDouble() }).toFloat().takeIf { it > 0f } ?: 1f
        return FaceFeature(bounds, FloatArray(64) { grid[it] / norm })
    }
}
