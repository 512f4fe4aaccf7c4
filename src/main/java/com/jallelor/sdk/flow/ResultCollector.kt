/*
 * Handles each face frame event from a flow by first calling ScopeUtils.ensureActive on the owning
 * scope, then switching to the main dispatcher to run a ResultHandler built from the event and
 * view.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.FaceEvents
import com.jallelor.sdk.utils.ScopeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ResultCollector(private val scope: CoroutineScope, private val view: CaptureController) : FlowCollector<FaceEvents.FrameEvent> {

    override suspend fun emit(value: FaceEvents.FrameEvent) {
        ScopeUtils.ensureActive(scope)
        withContext(
            Dispatchers.Main,
            ResultHandler(value, view)
        )
    }
}
