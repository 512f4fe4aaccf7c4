package com.jallelor.sdk.collect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

/**
 * Each invoke builds a new SessionFlowCollector, so two calls give two independent collectors
 * sharing one owner and callback.
 */
class FlowCollectContinuation(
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
