/*
 * Routes each camera surface state to the controller: an available texture to its camera, the
 * empty and unavailable states to the camera's handlers, and a failure onto its result flow.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.crop.CameraResult.ErrorResult
import com.jallelor.sdk.flow2.CameraController.State
import kotlinx.coroutines.flow.FlowCollector

class SurfaceStateCollector(
    private val controller: CameraController
) : FlowCollector<State> {

    /**
     * Called once per state, in order, by the collecting coroutine, so one state is handled before
     * the next arrives.
     */
    override suspend fun emit(value: State) {
        // A failed state is wrapped in a CameraException and sent on the frame flow as an
        // ErrorResult, rather than being thrown from this collector.
        when (value) {
            is State.Available -> controller.camera.setSurfaceTexture(value.surfaceTexture)
            is State.Failed -> controller.resultFlow.emit(ErrorResult(CameraException(controller.context, value.reason)))
            is State.Empty -> controller.camera.handleEmpty()
            is State.Unavailable -> controller.camera.handleUnavailable()
        }
    }
}
