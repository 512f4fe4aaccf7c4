package com.jallelor.sdk.flow2

import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.crop.CameraResult.ErrorResult
import com.jallelor.sdk.crop.ExposureState
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(
    private val controller: CameraController
) : FlowCollector<ExposureState> {

    override suspend fun emit(value: ExposureState) {
        // A failed state is wrapped in a CameraException and sent on the frame flow as an
        // ErrorResult, rather than being thrown from this collector.
        when (value) {
            is ExposureState.Available -> controller.camera.setSurfaceTexture(value.surfaceTexture)
            is ExposureState.Failed -> controller.frameFlow.emit(ErrorResult(CameraException(controller.context, value.reason)))
            is ExposureState.Empty -> controller.camera.handleEmpty()
            is ExposureState.Unavailable -> controller.camera.handleUnavailable()
        }
    }
}
