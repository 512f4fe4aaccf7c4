/*
 * Turns the owner's camera frame, preview size and server config flows into state-machine
 * transitions. Frame and size pair into a SessionState, which pairs with the config into an
 * ObservableResult. SessionFlowCollector answers each result with the same callback event. Nulls
 * are filtered out first, so nothing fires until all three flows have produced a value.
 */
package com.jallelor.sdk.collect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

internal class FlowCollectContinuation(
    private val owner: SessionController,
    private val callback: SessionController.Event,
) {
    /**
     * Suspends until the combined flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Merges the owner's three state flows and hands every combined value to the collector.
        combine(
            combine(
                owner.stateHolder.cameraFrame.filterNotNull(),
                owner.stateHolder.previewSize.filterNotNull(),
            ) { frame, size -> SessionState(frame, size) },
            owner.stateHolder.serverConfig.filterNotNull(),
        ) { state, config -> ObservableResult(state, config) }
            .collect(
                SessionFlowCollector(
                    owner = owner,
                    callback = callback,
                )
            )
    }
}

internal data class SessionState(val frame: Any, val size: Any)

internal data class ObservableResult(val state: SessionState, val config: Any)

/** Sends [callback] to the machine each time the session's readiness holds anew. */
internal class SessionFlowCollector(
    private val owner: SessionController,
    private val callback: SessionController.Event,
) : FlowCollector<ObservableResult> {
    /**
     * The value is ignored, so a change in any single input, such as a new frame alone, sends the
     * same callback again.
     */
    override suspend fun emit(value: ObservableResult) {
        owner.machine.transition(callback)
    }
}
