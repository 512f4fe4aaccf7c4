/*
 * Collects a flow of optional frame stamps and turns each non-null one into a
 * CountdownFetchAction. The action runs on the main dispatcher, so the timer receives settings
 * there.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.FaceEvents
import com.jallelor.sdk.utils.ScopeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class CountdownFlowCollector(private val scope: CoroutineScope, private val timer: PreviewSession) : FlowCollector<FaceEvents.FrameStamp?> {
    override suspend fun emit(value: FaceEvents.FrameStamp?) {
        // Null stamps are dropped without any call, so they leave the session's settings
        // unchanged.
        if (value != null) {
            ScopeUtils.ensureActive(scope)
            // Settings are applied on the main thread
            withContext(Dispatchers.Main) {
                // The action receives the withContext block's scope, not the collector's scope
                // field.
                CountdownFetchAction(timer, value)(this)
            }
        }
    }
}
