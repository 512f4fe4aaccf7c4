/*
 * Runs as one suspend call inside a coroutine scope, pushing a preview size to the controller and
 * then a focal-length command read from the camera source.
 */
package com.jallelor.sdk.flow2

import android.util.Size
import kotlinx.coroutines.CoroutineScope
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.crop.CameraCommand.SetFocalLength
import com.jallelor.sdk.utils.ScopeUtils

/**
 * Publishes the preview size, then the camera's focal length, to the controller's flows.
 */
internal class CameraSizeCollector(
    private val flows: CameraController,
    private val previewSize: Size,
    private val cameraSource: CameraFrame
) {
    suspend operator fun CoroutineScope.invoke() {
        ScopeUtils.ensureActive(this)
        flows.previewSizeFlow.emit(previewSize)
        // Sent only after the size emit returns; the focal length is read from the camera source
        // at this point and converted to a float.
        flows.commandFlow.emit(
            SetFocalLength(
                cameraSource.getFocalLength().toFloat()
            )
        )
    }
}
