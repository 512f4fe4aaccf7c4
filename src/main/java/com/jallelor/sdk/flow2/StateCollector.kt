/*
 * Turns capture events from a flow into presenter calls, and launches follow-up work in the scope
 * it is given.
 */
package com.jallelor.sdk.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.jallelor.sdk.crop.CaptureEvent
import kotlinx.coroutines.flow.FlowCollector

internal class StateCollector(
    private val owner: CapturePresenter,
    private val scope: CoroutineScope
) : FlowCollector<CaptureEvent> {

    override suspend fun emit(value: CaptureEvent) {
        when (value) {
            // Capture is tried first, and the delayed coroutine launches only if that attempt
            // reports ready.
            CaptureEvent.RECORD -> { if (owner.tryStart().isReady()) scope.launch { DelayedBreakCoroutine(owner).run() } }
            CaptureEvent.STOP -> owner.stopCapture()
            // Dispose is handled like stop, and any other event is ignored.
            CaptureEvent.DISPOSE -> owner.stopCapture()
            else -> {}
        }
    }
}
