/*
 * Camera facts sent to the face analysis. These are data classes, so equal payloads compare equal.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.cameray.ExifData

/** What the camera tells the face analysis. */
sealed class CameraCommand {
    data class SetExifData(val exifData: ExifData) : CameraCommand()
    data class SetFocalLength(val focalLength: Float) : CameraCommand()
    data class ExposureLockChanged(val isLocked: Boolean) : CameraCommand()
}
