/*
 * Registers the Active state's three event handlers on a Tinder StateMachine state-definition
 * builder. NewTrigger goes to a NewTransition handler, while Canceled and EventAction both move to
 * Finished. invoke only forwards to registerHandlers, so passing the object and calling the method
 * behave the same.
 */
package com.jallelor.sdk.collect

import com.tinder.StateMachine

/**
 * Handlers for the Active state. invoke lets this object be passed directly as the
 * state-definition block when the graph is built.
 */
internal object ActiveTransitionRegistrar : (StateMachine.GraphBuilder<SessionController.State, SessionController.Event,
        SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Active>) -> Unit {

    fun registerHandlers(
        builder: StateMachine.GraphBuilder<SessionController.State, SessionController.Event,
                SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Active>
    ) {
        with(builder) {
            // Brings any(...) into scope, which matches an event by its class.
            with(StateMachine.Matcher.Companion) {
                // NewTrigger handling is delegated, reusing the same Active-state builder.
                on(any(SessionController.Event.NewTrigger::class.java), NewTransition(builder))
                // Cancellation and failure both end in Finished. Only the abort-reason side effect
                // tells them apart, carrying either the canceler or the error.
                on(any(SessionController.Event.Canceled::class.java)) { event ->
                    transitionTo(
                        SessionController.State.Finished,
                        SessionController.AbortReason.Canceled(event.canceler2)
                    )
                }
                // EventAction's error becomes the Failed reason; transitionTo's second argument is
                // the side effect the machine reports with the transition.
                on(any(SessionController.Event.EventAction::class.java)) { event ->
                    transitionTo(
                        SessionController.State.Finished,
                        SessionController.AbortReason.Failed(event.error)
                    )
                }
            }
        }
    }

    override fun invoke(p1: StateMachine.GraphBuilder<SessionController.State, SessionController.Event,
            SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.Active>) = registerHandlers(p1)

}
