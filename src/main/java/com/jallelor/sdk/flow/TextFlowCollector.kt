package com.jallelor.sdk.flow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class TextFlowCollector(
    private val host: PreviewSession,
) : FlowCollector<String> {
    /**
     * Values emitted while the state is inactive are dropped, not queued for later.
     */
    override suspend fun emit(value: String) {
        // Text is only shown while the state is active, and always set on the main thread.
        if (host.state.isActive()) {
            withContext(Dispatchers.Main, SetTextCoroutine(host, value))
        }
    }
}
