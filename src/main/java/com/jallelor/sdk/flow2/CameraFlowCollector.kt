package com.jallelor.sdk.flow2

import com.jallelor.sdk.cameray.ExifData
import com.jallelor.sdk.crop.CameraCommand

internal class CameraFlowCollector(
    private val flowProvider: CameraController,
    private val cameraConfig: ExifData
) {
    /**
     * Each call emits one SetExifData holding the constructor's config; repeated calls emit it
     * again.
     */
    suspend fun collect() {
        flowProvider.errorFlow
            .emit(CameraCommand.SetExifData(cameraConfig))
    }
}
