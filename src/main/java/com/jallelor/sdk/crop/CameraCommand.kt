package com.jallelor.sdk.crop

import com.jallelor.sdk.cameray.CameraConfig3

/** What the camera tells the face analysis. */
sealed class CameraCommand {
    data class SetExifData(val exifData: CameraConfig3) : CameraCommand()
    data class SetFocalLength(val focalLength: Float) : CameraCommand()
    data class ExposureLockChanged(val isLocked: Boolean) : CameraCommand()
}
