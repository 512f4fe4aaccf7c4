/*
 * A function object for the Connecting state's Canceled handler. invoke delegates to
 * createTransition, which uses the builder passed in to produce a TransitionTo into Finished.
 */
package com.jallelor.sdk.collect

import com.tinder.StateMachine

/**
 * For Canceled events, gives the same Finished target as EventAction but a Canceled reason
 * carrying the event's canceler.
 */
internal class ConnectingCanceledTransition(
    private val transitionBuilder: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Connecting>,
) : Function2<SessionController.State.Connecting, SessionController.Event.Canceled, StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason>> {

    override fun invoke(forState: SessionController.State.Connecting, event: SessionController.Event.Canceled) =
        createTransition(forState, event)

    /**
     * transitionTo is an extension defined on the builder, so it can only be called inside
     * with(transitionBuilder). The result only describes the move, and the state machine applies
     * it.
     */
    fun createTransition(
        forState: SessionController.State.Connecting,
        event: SessionController.Event.Canceled,
    ): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> =
        with(transitionBuilder) { forState.transitionTo(
            SessionController.State.Finished,
            SessionController.AbortReason.Canceled(event.canceler),
        ) }
}
