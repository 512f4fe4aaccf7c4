/*
 * Each collect call emits one SetExifData command, carrying the held EXIF data, onto the
 * controller's command flow.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.cameray.ExifData
import com.jallelor.sdk.crop.CameraCommand

internal class CameraFlowCollector(
    private val controller: CameraController,
    private val exifData: ExifData
) {
    suspend fun collect() {
        controller.commandFlow
            .emit(CameraCommand.SetExifData(exifData))
    }
}
