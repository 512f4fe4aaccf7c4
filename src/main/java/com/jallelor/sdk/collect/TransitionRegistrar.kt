package com.jallelor.sdk.collect

import com.tinder.StateMachine

/**
 * Registers one handler per event class, each bound to the same builder it is registered on.
 */
internal object TransitionRegistrar : Function1<StateMachine.a_2<SessionController.State, SessionController.Event, SessionController.AbortReason>.a_3, Unit> {

    fun registerTransitions(
        transitionBuilder: StateMachine.a_2<SessionController.State, SessionController.Event, SessionController.AbortReason>.a_3,
    ) {
        // Handlers are created on every call, so each builder gets its own instances.
        val voidHandler = VoidTransitionHandler(transitionBuilder)
        transitionBuilder.d(StateMachine.Matcher.c.any(SessionController.Event.IdleAction::class.java), voidHandler)

        val canceledHandler = CaseTransitionHandler(transitionBuilder)
        transitionBuilder.d(StateMachine.Matcher.c.any(SessionController.Event.Canceled::class.java), canceledHandler)

        val phaseHandler = PhaseTransitionHandler(transitionBuilder)
        transitionBuilder.d(StateMachine.Matcher.c.any(SessionController.Event.EventAction::class.java), phaseHandler)
    }

    /**
     * Lets this object be handed over directly as a builder block.
     */
    override operator fun invoke(
        transitionBuilder: StateMachine.a_2<SessionController.State, SessionController.Event, SessionController.AbortReason>.a_3,
    ) =
        registerTransitions(transitionBuilder)
}
