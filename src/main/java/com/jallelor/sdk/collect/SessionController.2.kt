package com.jallelor.sdk.collect

import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.crop.CameraResult
import com.jallelor.sdk.crop.FrameProcessor
import com.jallelor.sdk.crop.PreviewSession
import com.jallelor.sdk.input.InputState
import com.jallelor.sdk.session.SessionEvent
import com.jallelor.sdk.utils.checkScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CoroutineScope

internal object SessionController {

    // Combiners that only signal that both sources have emitted.
    private val ignoreInputFrame: suspend (InputState, CameraFrame) -> Unit = { _, _ -> }

    private val ignoreSessionEvent: suspend (Unit, SessionEvent) -> Unit = { _, _ -> }

    class CameraResultCollector(
        private val scope: CoroutineScope,
        private val owner: SessionController
    ) : FlowCollector<CameraResult> {
        override suspend fun emit(value: CameraResult) {
            scope.checkScope()
            "Received: camera $value"

            when (value) {
                is CameraResult.ErrorResult -> {
                    // Only error results reach the machine; every other camera result is dropped.
                    owner.machine.transition(Event.EventAction(value.exception))
                }
                else -> {}
            }
        }

    }

    class FrameProcessorCollector(
        private val owner: SessionController
    ) : FlowCollector<FrameProcessor> {
        override suspend fun emit(value: FrameProcessor) {
            owner.runSession(value.frame())
        }

    }

    class EncoderResultCollector(
        private val scope: CoroutineScope,
        private val owner: SessionController
    ) : FlowCollector<PreviewSession> {
        override suspend fun emit(value: PreviewSession) = value.run {
            scope.checkScope()
            "Received: encoder $this"

            when (this) {
                is PreviewSession.Closed -> {
                    // A closed preview session resets the machine instead of raising an action.
                    owner.machine.transition(Event.Reset)

                }

                is PreviewSession.CameraSnapshot -> owner.machine.transition(Event.EventAction(
                    snapshot
                ))

                else -> {}
            }

            // Makes the run block, and so emit, return Unit whatever send returns, as the
            // FlowCollector override requires.
            Unit
        }

    }

    class NewTriggerCollector(
        private val owner: SessionController,
        private val trigger: Event
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            // The cast throws ClassCastException if trigger is any other Event; the emitted Unit
            // is ignored, so every emission resends the same source to state.
            owner.state.send((trigger as Event.NewTrigger).trigger.source)
        }
    }
}
