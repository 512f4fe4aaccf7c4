package com.jallelor.sdk.flow2

import com.jallelor.sdk.frame.FrameData
import kotlinx.coroutines.flow.FlowCollector

class FrameCollector(private val owner: FrameProcessor) : FlowCollector<FrameData> {

    override suspend fun emit(value: FrameData) {

        // A final frame is only stored here; its bytes are sent ahead of the next non-final
        // frame's bytes.
        if (value.isFinal) {
            owner.listener = value
        } else {

            val pending = owner.listener
            val stack = owner.queue.peek() as FrameStack?

            // The frame index only advances while a non-empty stack is queued
            val isLast = (stack != null) && !stack.isEmpty() && (++owner.frameIndex == owner.resultCode)

            if (pending != null) {
                val bytes = FrameProcessor.concatBytes(pending.bytes, value.bytes)
                owner.uploadBytes(bytes, isLast)
                // Cleared so the stored bytes are uploaded only once.
                owner.listener = null

            } else {
                owner.uploadBytes(value.bytes, isLast)
            }
        }
    }


}
