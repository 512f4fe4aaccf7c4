/*
 * Each collect call emits one ExposureLockChanged command carrying the fixed enabled flag onto the
 * controller's command flow.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.CameraCommand

internal class FlagFlowCollector(
    private val controller: CameraController,
    private val enabled: Boolean
) {
    suspend fun collect() {
        controller.commandFlow
            .emit(CameraCommand.ExposureLockChanged(enabled))
    }
}
