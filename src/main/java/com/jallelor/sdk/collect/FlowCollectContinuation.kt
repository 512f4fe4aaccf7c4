package com.jallelor.sdk.collect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

/**
 * Each invoke builds a new SessionFlowCollector, so two calls give two independent collectors
 * sharing one owner and callback.
 */
internal class FlowCollectContinuation(
    private val owner: SessionController,
    private val callback: SessionController.Event,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Merges the owner's three state flows and hands every combined value to the collector.
        combine(
            combine(
                owner.stateHolder.models.filterNotNull(),
                owner.stateHolder.discardable.filterNotNull(),
            ) { models, discarded -> SessionState(models, discarded) },
            owner.stateHolder.helloable.filterNotNull(),
        ) { state, hello -> ObservableResult(state, hello) }
            .collect(
                SessionFlowCollector(
                    owner = owner,
                    callback = callback,
                )
            )
    }
}

internal data class SessionState(val models: Any, val discarded: Any)

internal data class ObservableResult(val state: SessionState, val hello: Any)

/** Sends [callback] to the machine each time the session's readiness holds anew. */
internal class SessionFlowCollector(
    private val owner: SessionController,
    private val callback: SessionController.Event,
) : FlowCollector<ObservableResult> {
    override suspend fun emit(value: ObservableResult) {
        owner.machine.transition(callback)
    }
}
