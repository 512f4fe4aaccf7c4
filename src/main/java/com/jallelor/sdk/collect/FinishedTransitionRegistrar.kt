/*
 * Registers nothing for the Finished state: registerTransitions has an empty body, so no event
 * handler is declared for Finished and no transition leads out of it.
 */
package com.jallelor.sdk.collect

import com.tinder.StateMachine

/**
 * Keeps the same Function1 shape as TransitionRegistrar, so either can be handed to the builder
 * the same way.
 */
internal object FinishedTransitionRegistrar : Function1<StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<*>, Unit> {

    // This state declares no transitions.
    fun registerTransitions(
        transitionBuilder: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<*>,
    ) {
    }

    /**
     * Accepts a builder for any state through the star projection and forwards it to
     * registerTransitions.
     */
    override operator fun invoke(
        transitionBuilder: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<*>,
    ) =
        registerTransitions(transitionBuilder)
}
