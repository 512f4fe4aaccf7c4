/*
 * Wraps an upstream string flow so each value reaches the collector only if the owner's required
 * setting is true when emitted.
 */
package com.jallelor.sdk.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformingFlow(
    private val upstream: Flow<String>,
    private val owner: FeatureFlowOwner,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        // A fresh wrapper per collect call; the setting is rechecked for every value, not once per
        // collection.
        val transformingCollector = TransformingCollector(collector, owner)
        upstream.collect(transformingCollector)
    }
}
