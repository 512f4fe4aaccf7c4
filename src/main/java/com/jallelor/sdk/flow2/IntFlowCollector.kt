package com.jallelor.sdk.flow2

import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts a nullable Int flow onto the owner's sink, keeping no state.
 */
class IntFlowCollector(private val owner: CounterFlow) : FlowCollector<Int?> {
    // Forwards each non-null value to the owner's sink; null values are ignored.
    override suspend fun emit(value: Int?) {
        value?.let {
            owner.intSink().send(it)
        }
    }
}
