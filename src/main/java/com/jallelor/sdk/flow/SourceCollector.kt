/*
 * Handles capture interruption reasons for a PreviewSession. A null reason is ignored. Any other
 * reason makes the owner's flow emit false, then runs frameUpdateCoroutine with that reason.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.CaptureEvent
import com.jallelor.sdk.utils.ScopeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class SourceCollector(private val source: CoroutineScope, private val owner: PreviewSession) : FlowCollector<CaptureEvent.InterruptReason?> {

    override suspend fun emit(value: CaptureEvent.InterruptReason?) {
        // A null reason means no interruption, so nothing is emitted.
        if (value == null) return
        ScopeUtils.ensureActive(source)
        PreviewSession.getFlowOf(owner).emit(false)
        // Handle the interruption on the main dispatcher
        withContext(Dispatchers.Main) {
            frameUpdateCoroutine(owner, value)
        }
    }

}
