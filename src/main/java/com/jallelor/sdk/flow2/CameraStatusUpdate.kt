/*
 * Stores the camera configuration in the session's camera-SDK status slot, then publishes a status
 * update.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.flow2.PreviewSession.PreviewRole

internal class CameraStatusUpdate(private val owner: PreviewSession) {
    suspend fun run(cameraConfig: CameraConfig?) {
        owner.statuses[PreviewRole.CAMERA_SDK.ordinal] = "Camera: ${cameraConfig ?: "N/A"}"
        // Unlike the slot text, this message prints a null config as "null".
        owner.publishStatus("cameraSDK $cameraConfig")
    }
}
