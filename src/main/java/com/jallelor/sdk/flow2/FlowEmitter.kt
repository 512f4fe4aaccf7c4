package com.jallelor.sdk.flow2

import kotlinx.coroutines.flow.FlowCollector

/**
 * Starts a capture attempt on the [CaptureController] for every emitted value.
 */
internal class FlowEmitter(
    private val controller: CaptureController,
) : FlowCollector<Unit> {

    /**
     * The Unit value carries nothing; each emission is only a trigger.
     */
    override suspend fun emit(value: Unit) {
        controller.awaitCapture()
    }
}
