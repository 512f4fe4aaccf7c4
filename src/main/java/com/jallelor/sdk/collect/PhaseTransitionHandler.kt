/*
 * Supplies the Connecting state's response to an EventAction event. It builds a transition that
 * ends the session in Finished and wraps the event's error in a Failed abort reason. The builder
 * is kept from construction, so the transition can be built inside its scope.
 */
package com.jallelor.sdk.collect

import com.tinder.StateMachine

/**
 * For EventAction events, hands the builder the current state, Finished and a Failed reason built
 * from the event's error.
 */
internal class PhaseTransitionHandler(
    private val transitionBuilder: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Connecting>,
) : Function2<SessionController.State.Connecting, SessionController.Event.EventAction, StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason>> {

    /**
     * The state machine calls this as the handler function. It only delegates to createTransition,
     * so both entry points give the same transition.
     */
    override fun invoke(
        forState: SessionController.State.Connecting,
        event: SessionController.Event.EventAction,
    ): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> =
        createTransition(forState, event)

    /**
     * The incoming state is not inspected. The target is always Finished, and only the error taken
     * from event1 changes between calls.
     */
    fun createTransition(
        forState: SessionController.State.Connecting,
        event1: SessionController.Event.EventAction,
    ): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> =
        with(transitionBuilder) { forState.transitionTo(
            SessionController.State.Finished,
            SessionController.AbortReason.Failed(event1.error),
        ) }
}
