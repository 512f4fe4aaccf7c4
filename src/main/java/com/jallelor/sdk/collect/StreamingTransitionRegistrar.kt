/*
 * Registers the Streaming state's event handlers on the session machine's graph builder.
 * Completing, Canceled and EventAction end the session in Finished, while StreamStopped and
 * DoubleValue leave the machine in Streaming. Each handler turns one field of its event into the
 * side effect, which the machine reports with the transition. Call it once per graph build, with
 * the Streaming state's builder.
 */
package com.jallelor.sdk.collect

import com.tinder.StateMachine

/**
 * Holds no state, so every call registers the same set of handlers.
 */
internal object StreamingTransitionRegistrar {

    // Registers the event handlers of the Streaming state.
    fun registerTransitions(stateBuilder: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Streaming>) {
        // with(stateBuilder) makes on, transitionTo and dontTransition resolve against this
        // state's builder.
        with(stateBuilder) {
            // Completing, Canceled and EventAction move to Finished, carrying one field of the event
            // into the side effect.
            on(StateMachine.Matcher.any(SessionController.Event.Completing::class.java)) { input ->
                transitionTo(
                        SessionController.State.Finished,
                        SessionController.AbortReason.StreamedResult(input.source)
                )
            }
            // StreamStopped is handled by StreamingStoppedTransition, which is given this same state builder
            // instead of an inline lambda.
            on(StateMachine.Matcher.any(SessionController.Event.StreamStopped::class.java), StreamingStoppedTransition(stateBuilder))
            // The canceler2 of a Canceled event goes into the side effect that ends the session.
            on(StateMachine.Matcher.any(SessionController.Event.Canceled::class.java)) { input ->
                transitionTo(
                        SessionController.State.Finished,
                        SessionController.AbortReason.AbortClaimAndReportCanceled(input.canceler2)
                )
            }
            // The error of an EventAction goes into the error side effect that ends the session.
            on(StateMachine.Matcher.any(SessionController.Event.EventAction::class.java)) { input ->
                transitionTo(
                        SessionController.State.Finished,
                        SessionController.AbortReason.AbortClaimAndReportError(input.error)
                )
            }
            // Stays in the current state and only emits the side effect.
            on(StateMachine.Matcher.any(SessionController.Event.DoubleValue::class.java)) { input ->
                dontTransition(
                        SessionController.AbortReason.StoreValue(input.value2)
                )
            }
        }
    }
}
