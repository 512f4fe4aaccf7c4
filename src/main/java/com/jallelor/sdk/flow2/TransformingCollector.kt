package com.jallelor.sdk.flow2

import kotlinx.coroutines.flow.FlowCollector

class TransformingCollector(
    private val collector: FlowCollector<String>,
    private val owner: FeatureFlowOwner,
) : FlowCollector<String> {

    // Passes a value downstream only while the owner's settings require it.
    override suspend fun emit(value: String) {
        // Checked for every value, so a settings change during collection applies at once; skipped
        // values are never resent.
        if (owner.settings.getIsRequired()) {
            collector.emit(value)
        }
    }
}
