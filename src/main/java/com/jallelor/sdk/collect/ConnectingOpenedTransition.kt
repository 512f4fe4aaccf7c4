/*
 * A function object for the Connecting state's SocketOpened handler. invoke forwards to
 * createTransition, which uses the captured state-definition builder to build a TransitionTo into
 * HelloSent with SendHello as its side effect.
 */
package com.jallelor.sdk.collect

import com.tinder.StateMachine

/**
 * For SocketOpened events, hands the builder HelloSent and SendHello; unlike the other handlers, no
 * field of the event is read.
 */
internal class ConnectingOpenedTransition(
    private val transitionBuilder: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Connecting>,
) : Function2<SessionController.State.Connecting, SessionController.Event.SocketOpened, StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason>> {

    override fun invoke(
        forState: SessionController.State.Connecting,
        event: SessionController.Event.SocketOpened,
    ): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> =
        createTransition(forState, event)

    /**
     * Because transitionTo is an extension on the builder, the call has to sit inside
     * with(transitionBuilder). The returned value only describes the move and the SendHello side
     * effect, and the state machine acts on it.
     */
    fun createTransition(
        forState: SessionController.State.Connecting,
        event: SessionController.Event.SocketOpened,
    ): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> {
        // The current state is passed through unchanged.
        return with(transitionBuilder) { forState.transitionTo(
            SessionController.State.HelloSent,
            SessionController.AbortReason.SendHello,
        ) }
    }
}
