/*
 * Handles step events from a capture flow by switching to the main thread and mapping each event
 * to a PreviewSession action: finishing the sink, switching role, resetting, or setting window
 * brightness; any other event type is ignored.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.CaptureEvent.StepEvent
import com.jallelor.sdk.utils.ScopeUtils
import com.jallelor.sdk.utils.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class PreviewEventCollector(
    private val scope: CoroutineScope,
    private val parent: PreviewSession,
) : FlowCollector<StepEvent> {
    override suspend fun emit(value: StepEvent) {
        // Checks the collector's own scope before each event, ahead of the thread switch.
        ScopeUtils.ensureActive(scope)
        withContext(Dispatchers.Main) {
            when (value) {
                is StepEvent.Idle -> {
                    parent.sink.finish()
                }

                is StepEvent.Started -> {
                    parent.switchRole(PreviewSession.Role.GPA_SUPPLEMENTARY_FRAME)
                }

                is StepEvent.Finished -> {
                    parent.reset()
                }

                is StepEvent.Brightness -> {
                    // A null brightness leaves the window unchanged.
                    value.value?.let { brightness -> ScreenUtils.setBrightness(parent.window, brightness.toDouble().toFloat()) }
                }
                else -> {}
            }
        }
    }
}
