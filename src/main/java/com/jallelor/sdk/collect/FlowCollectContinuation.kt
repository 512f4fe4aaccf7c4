package com.jallelor.sdk.collect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.d_2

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
        d_2.q(
            d_2.q(
                d_2.n(owner.stateHolder.models),
                d_2.n(owner.stateHolder.discardable),
            ) { models, discarded -> SessionState(models, discarded) },
            d_2.n(owner.stateHolder.helloable),
        ) { state, hello -> ObservableResult(state, hello) }
            .collect(
                SessionFlowCollector(
                    owner = owner,
                    callback = callback,
                )
            )
    }
}
