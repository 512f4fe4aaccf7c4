/*
 * Reacts to each collected StatusMarker on the main dispatcher, passing status changes to the
 * PreviewSession it was built with.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.StatusMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class EventCollector(private val `$this`: PreviewSession) : FlowCollector<StatusMarker> {
    override suspend fun emit(value: StatusMarker) {
        withContext(Dispatchers.Main) {
            // Active emits true into activeFlow, and Done calls onDone; any other marker is
            // ignored.
            if (value is StatusMarker.Active) {
                `$this`.activeFlow.emit(true)
            } else if (value is StatusMarker.Done) {
                `$this`.onDone()
            }
        }
    }
}
