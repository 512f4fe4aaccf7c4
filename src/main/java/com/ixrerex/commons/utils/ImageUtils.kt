/*
 * Bitmap helpers for camera frames: NV21 decoding to ARGB pixels, drawing a frame as the preview
 * shows it and cutting out a region, plain cropping and scaling, and dp to pixel conversion.
 */
package com.ixrerex.commons.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.Size
import com.ixrerex.core.MobileContext

/**
 * Decodes an NV21 frame (a full-size Y plane, then interleaved V and U at half size) into a bitmap.
 */
fun nv21ToBitmap(nv21Data: ByteArray, width: Int, height: Int): Bitmap {
    val pixels = IntArray(width * height)
    for (y in 0 until height) {
        for (x in 0 until width) {
            val luma = nv21Data[y * width + x].toInt() and 0xff
            // Each chroma row holds width bytes of V,U pairs and serves two luma rows. For width 4
            // and height 2, pixel (3,1) reads V at 8 + 0 + 2 = 10 and U at 11.
            val uv = width * height + (y / 2) * width + (x / 2) * 2
            val v = (nv21Data[uv].toInt() and 0xff) - 128
            val u = (nv21Data[uv + 1].toInt() and 0xff) - 128
            val r = (luma + 1.402f * v).toInt().coerceIn(0, 255)
            val g = (luma - 0.344f * u - 0.714f * v).toInt().coerceIn(0, 255)
            val b = (luma + 1.772f * u).toInt().coerceIn(0, 255)
            pixels[y * width + x] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
        }
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}

/**
 * Both functions would compile to the same static nv21ToBitmap(byte[], int, int), so the extension
 * takes another JVM name.
 */
@JvmName("nv21BytesToBitmap")
fun ByteArray.nv21ToBitmap(width: Int, height: Int): Bitmap = nv21ToBitmap(this, width, height)

/**
 * Turns a camera frame upright (by the frame's rotation), scales it as the preview is scaled on the
 * surface, and cuts out cropArea, given in surface pixels, with the preview centred on the surface.
 * isFrontCamera lets a front-facing camera's frame be mirrored as its preview shows it.
 */
fun Bitmap.cropRotateScale(
    imageMetadata: Frame.Metadata,
    cameraSettings: CameraSettings,
    cropArea: Rect,
    isFrontCamera: Boolean = false
): Bitmap {
    // A 90 or 270 degree rotation swaps the axes, so a 640x480 frame rotated by 90 is 480x640
    // upright.
    val upright = if (imageMetadata.rotation % 180 == 0) Size(width, height) else Size(height, width)
    val preview = cameraSettings.scaledPreview.takeUnless { it.isEmpty } ?: upright
    val surface = cameraSettings.surface.takeUnless { it.isEmpty } ?: preview
    // Order matters. Centring first makes rotation and mirroring turn about the image centre.
    // Scaling to the preview and then moving that centre to the surface centre, less the crop
    // origin, puts the crop's corner at 0,0. Example: upright 480x640 scaled to 1080x1440 on a
    // 1080x1920 surface, with the crop at 40,460, puts the centre at 500,500.
    val matrix = Matrix().apply {
        postTranslate(-width / 2f, -height / 2f)
        postRotate(imageMetadata.rotation.toFloat())
        if (isFrontCamera && cameraSettings.isFrontFacing) postScale(-1f, 1f)
        postScale(preview.width.toFloat() / upright.width, preview.height.toFloat() / upright.height)
        postTranslate(surface.width / 2f - cropArea.left, surface.height / 2f - cropArea.top)
    }
    val cropped = Bitmap.createBitmap(cropArea.width(), cropArea.height(), Bitmap.Config.ARGB_8888)
    Canvas(cropped).drawBitmap(this, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
    return cropped
}

/**
 * The part of the bitmap inside rect (cut to the bitmap's bounds).
 */
fun Bitmap.crop(rect: Rect): Bitmap {
    // Copies rect first, since intersect changes the Rect it is called on.
    val bounds = Rect(rect).apply { intersect(0, 0, width, height) }
    return Bitmap.createBitmap(this, bounds.left, bounds.top, bounds.width(), bounds.height())
}

/**
 * The bitmap scaled to size; with forceLandscape a portrait size is turned to landscape first.
 */
fun scale(bitmap: Bitmap, size: Size, forceLandscape: Boolean): Bitmap {
    val target = if (forceLandscape && size.height > size.width) size.flip() else size
    return Bitmap.createScaledBitmap(bitmap, target.width, target.height, true)
}

/**
 * Rounds to the nearest pixel: 16 dp at density 2.625 gives 42.
 */
fun dpToPx(dp: Int, mobileContext: MobileContext): Int =
    Math.round(dp * mobileContext.context.resources.displayMetrics.density)
