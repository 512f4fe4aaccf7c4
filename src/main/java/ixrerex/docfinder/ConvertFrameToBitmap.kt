/*
 * Turns a camera frame into a cropped, upright bitmap of the document area, built from the frame's
 * bytes, its metadata and the camera settings.
 */
package ixrerex.docfinder

import android.graphics.Bitmap
import android.graphics.Rect
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.utils.cropRotateScale
import com.ixrerex.commons.utils.nv21ToBitmap

/**
 * Frame bytes are decoded as NV21 at the metadata size, then cropped, rotated and scaled with
 * isFrontCamera always set to true.
 */
internal fun convertFrameToBitmap(
    frame: Frame,
    settings: CameraSettings,
    documentCropArea: Rect
): Bitmap {
    // NV21 holds width×height luma bytes plus half as many chroma bytes, so a 640x480 frame needs
    // 460800 bytes.
    val bitmapFull = nv21ToBitmap(
        nv21Data = frame.byteArray,
        width = frame.metadata.size.width,
        height = frame.metadata.size.height
    )

    return bitmapFull.cropRotateScale(
        imageMetadata = frame.metadata,
        cameraSettings = settings,
        cropArea = documentCropArea,
        isFrontCamera = true
    )
}
