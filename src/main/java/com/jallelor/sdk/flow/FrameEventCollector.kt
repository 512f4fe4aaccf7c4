package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.CaptureEvent.FrameEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each frame event to the session's sink and frame processor on the main thread.
 */
class FrameEventCollector(
    private val parent: PreviewSession,
) : FlowCollector<FrameEvent> {
    override suspend fun emit(value: FrameEvent) {
        // emit suspends until both calls finish on the main thread, so frames are handled one at a
        // time and in order.
        withContext(Dispatchers.Main) {
            parent.sink.setIndex(value.index)
            parent.frameProcessor.process(value.frameData, value.timestamp)
        }
    }
}
