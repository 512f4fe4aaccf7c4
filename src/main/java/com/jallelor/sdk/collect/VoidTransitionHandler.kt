package com.jallelor.sdk.collect

import com.tinder.StateMachine

/**
 * For IdleAction events, hands the builder TryState and VoidAction; unlike the other handlers, no
 * field of the event is read.
 */
internal class VoidTransitionHandler(
    private val transitionBuilder: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.NewState>,
) : Function2<SessionController.State.NewState, SessionController.Event.IdleAction, StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason>> {

    override fun invoke(
        forState: SessionController.State.NewState,
        event: SessionController.Event.IdleAction,
    ): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> =
        createTransition(forState, event)

    fun createTransition(
        forState: SessionController.State.NewState,
        event: SessionController.Event.IdleAction,
    ): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> {
        // The current state is passed through unchanged.
        return with(transitionBuilder) { forState.transitionTo(
            SessionController.State.TryState,
            SessionController.AbortReason.VoidAction,
        ) }
    }
}
