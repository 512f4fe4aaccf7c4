/*
 * Collects FaceEvents progress states and hands each one, along with the session, to a
 * BlurProgressCollector block.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.FaceEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class LongEventCollector(private val `$this`: PreviewSession) : FlowCollector<FaceEvents.ProgressState> {
    override suspend fun emit(value: FaceEvents.ProgressState) {
        // The emit suspends until that block finishes running on the main dispatcher.
        withContext(Dispatchers.Main, BlurProgressCollector(`$this`, value, null) as suspend CoroutineScope.() -> Unit)
    }
}
