package com.jallelor.sdk.collect

import com.tinder.StateMachine

internal object TransitionRegistrar3 {

    // Registers the event handlers of the ReadyEvent state.
    fun registerTransitions(stateBuilder: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Streaming>) {
        with(stateBuilder) {
            // Any CharInput, IntInput or IfInput moves to FinishedState, carrying one field of
            // that input into the emitted output.
            on(StateMachine.Matcher.any(SessionController.Event.Completing::class.java)) { input ->
                transitionTo(
                        SessionController.State.Finished,
                        SessionController.AbortReason.StreamedResult(input.source)
                )
            }
            // TryInput is handled by CaseTransition, which is given this same state builder
            // instead of an inline lambda.
            on(StateMachine.Matcher.any(SessionController.Event.StreamStopped::class.java), CaseTransition(stateBuilder))
            on(StateMachine.Matcher.any(SessionController.Event.Canceled::class.java)) { input ->
                transitionTo(
                        SessionController.State.Finished,
                        SessionController.AbortReason.AbortClaimAndReportCanceled(input.canceler2)
                )
            }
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
