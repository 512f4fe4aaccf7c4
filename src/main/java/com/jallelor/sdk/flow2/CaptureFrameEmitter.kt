package com.jallelor.sdk.flow2

import com.jallelor.sdk.cameray.CameraConfig
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each emitted [CameraConfig] to the controller's current session, if there is one.
 */
internal class CaptureFrameEmitter(
    private val controller: CaptureController,
) : FlowCollector<CameraConfig> {

    override suspend fun emit(value: CameraConfig) {
        // Configs that arrive while there is no session, before capture or after stop, are
        // dropped.
        controller.session?.startCapture(value)
    }
}
