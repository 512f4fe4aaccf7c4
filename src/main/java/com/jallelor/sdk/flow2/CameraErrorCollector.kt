package com.jallelor.sdk.flow2

import kotlinx.coroutines.CoroutineScope
import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.crop.CameraResult.ErrorResult

/**
 * Emits the failure as an error result, wrapping it in a [CameraException] when it is not one already.
 */
internal class CameraErrorCollector(
    private val failure: Exception,
    private val flows: CameraController
) {
    suspend operator fun CoroutineScope.invoke() {
        // Any other exception is wrapped with the controller's context, so error results sent from
        // here always hold a CameraException.
        if (failure !is CameraException) {
            flows.resultFlow.emit(ErrorResult(CameraException(flows.context, failure)))
        } else {
            flows.resultFlow.emit(ErrorResult(failure))
        }
    }
}
