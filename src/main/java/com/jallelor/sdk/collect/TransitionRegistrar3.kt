package com.jallelor.sdk.collect

import com.tinder.StateMachine

internal object TransitionRegistrar3 {

    // Registers the event handlers of the ReadyEvent state.
    fun registerTransitions(stateBuilder: StateMachine.GraphBuilder<ReadyState, Input, Output>.StateDefinitionBuilder<ReadyState.ReadyEvent>) {
        with(stateBuilder) {
            // Any CharInput, IntInput or IfInput moves to FinishedState, carrying one field of
            // that input into the emitted output.
            on(StateMachine.Matcher.any(Input.CharInput::class.java)) { input ->
                transitionTo(
                        ReadyState.FinishedState,
                        Output.ByteOutput(input.source)
                )
            }
            // TryInput is handled by CaseTransition, which is given this same state builder
            // instead of an inline lambda.
            on(StateMachine.Matcher.any(Input.TryInput::class.java), CaseTransition(stateBuilder))
            on(StateMachine.Matcher.any(Input.IntInput::class.java)) { input ->
                transitionTo(
                        ReadyState.FinishedState,
                        Output.ForOutput(input.canceler2)
                )
            }
            on(StateMachine.Matcher.any(Input.IfInput::class.java)) { input ->
                transitionTo(
                        ReadyState.FinishedState,
                        Output.NewOutput(input.error)
                )
            }
            // Stays in the current state and only emits the side effect.
            on(StateMachine.Matcher.any(Input.CaseInput::class.java)) { input ->
                dontTransition(
                        Output.LongOutput(input.value2)
                )
            }
        }
    }
}
