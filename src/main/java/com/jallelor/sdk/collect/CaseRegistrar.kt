package com.jallelor.sdk.collect

import com.tinder.StateMachine

/**
 * Keeps the same Function1 shape as TransitionRegistrar, so either can be handed to the builder
 * the same way.
 */
internal object CaseRegistrar : Function1<StateMachine.a_2<SessionController.State, SessionController.Event, SessionController.AbortReason>.a_3, Unit> {

    // This state declares no transitions.
    fun registerCaseTransitions(
        transitionBuilder: StateMachine.a_2<SessionController.State, SessionController.Event, SessionController.AbortReason>.a_3,
    ) {
    }

    override operator fun invoke(
        transitionBuilder: StateMachine.a_2<SessionController.State, SessionController.Event, SessionController.AbortReason>.a_3,
    ) =
        registerCaseTransitions(transitionBuilder)
}
