/*
 * Registers the Connecting state's outgoing transitions on that state's definition builder. It
 * creates one handler for each event class (SocketOpened, Canceled and EventAction) and passes
 * each handler the same builder.
 */
package com.jallelor.sdk.collect

import com.tinder.StateMachine

/**
 * As a Function1 over the builder, this object can be passed wherever a state-definition block is
 * expected.
 */
internal object TransitionRegistrar : Function1<StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Connecting>, Unit> {

    fun registerTransitions(
        transitionBuilder: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Connecting>,
    ) {
        val openedHandler = ConnectingOpenedTransition(transitionBuilder)
        // Matcher.any with a class matches every instance of that event type, whatever data the
        // instance carries.
        transitionBuilder.on(StateMachine.Matcher.any(SessionController.Event.SocketOpened::class.java), openedHandler)

        val canceledHandler = ConnectingCanceledTransition(transitionBuilder)
        transitionBuilder.on(StateMachine.Matcher.any(SessionController.Event.Canceled::class.java), canceledHandler)

        val phaseHandler = PhaseTransitionHandler(transitionBuilder)
        transitionBuilder.on(StateMachine.Matcher.any(SessionController.Event.EventAction::class.java), phaseHandler)
    }

    /**
     * This is the entry point for the Function1 call and only forwards to registerTransitions.
     */
    override operator fun invoke(
        transitionBuilder: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Connecting>,
    ) =
        registerTransitions(transitionBuilder)
}
