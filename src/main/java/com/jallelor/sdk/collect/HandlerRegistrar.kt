/*
 * Wires the InProgress state of the session state machine, built on Tinder's StateMachine graph
 * builder, to one transition handler per event class. A caller hands the InProgress definition
 * builder to HandlerRegistrar, which registers six matcher and handler pairs on it. The library
 * then calls the matching handler with the current InProgress state and the event. The four
 * handlers defined here are small function objects that keep the builder so they can use its
 * transitionTo and dontTransition helpers, and each returns a target state together with an
 * AbortReason value. Proceed leads to Streaming, DoubleValue keeps InProgress, and ScreenStarted
 * and Canceled both lead to Finished.
 */
package com.jallelor.sdk.collect

import com.jallelor.sdk.Canceler
import com.tinder.StateMachine

/**
 * The object is a function from the InProgress definition builder to Unit, which is the same shape
 * as a builder block for that state, so it can be passed wherever such a block is expected in
 * place of a lambda.
 */
internal object HandlerRegistrar : (StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.InProgress>) -> Unit {
    override fun invoke(
      scope: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.InProgress>
    ) {
        // Delegates straight to registerHandlers, so running the block and calling that method
        // directly have the same effect on the scope.
        registerHandlers(scope)
    }

    // Registers one transition handler per event type, in this order
    fun registerHandlers(scope: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.InProgress>) {
        // Each matcher accepts any instance of its event class, so event fields play no part in
        // choosing the handler. The handler classes below all take InProgress as the source state.
        scope.on(StateMachine.Matcher.any(SessionController.Event.Proceed::class.java), ProceedHandler(scope))
        scope.on(StateMachine.Matcher.any(SessionController.Event.DoubleValue::class.java), ValueHandler(scope))
        scope.on(StateMachine.Matcher.any(SessionController.Event.ScreenStarted::class.java), ScreenStartedHandler(scope))
        scope.on(StateMachine.Matcher.any(SessionController.Event.Canceled::class.java), CanceledHandler(scope))
        scope.on(StateMachine.Matcher.any(SessionController.Event.EventAction::class.java), InProgressEventActionTransition(scope))
        scope.on(StateMachine.Matcher.any(SessionController.Event.Completing::class.java), InProgressCompletingTransition(scope))

    }

    /**
     * Each handler holds the builder because transitionTo and dontTransition are members of the
     * definition builder and are reachable only inside with(scope). The invoke signature matches
     * the state and event shape that on expects.
     */
    private class ProceedHandler(private val scope: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.InProgress>) : (SessionController.State.InProgress, SessionController.Event.Proceed) -> StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> {
        override fun invoke(
          state: SessionController.State.InProgress,
          event: SessionController.Event.Proceed
        ): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> = onProceed(state, event)

        /**
         * The event carries nothing used here, so only its class decides the outcome.
         */
        fun onProceed(state: SessionController.State.InProgress, event: SessionController.Event.Proceed): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> {
            // Proceed moves InProgress to Streaming and carries StartStreaming as the reason.
            return with(scope) { state.transitionTo(
                SessionController.State.Streaming,
                SessionController.AbortReason.StartStreaming
            ) }
        }
    }

    private class ValueHandler(private val scope: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.InProgress>) : (SessionController.State.InProgress, SessionController.Event.DoubleValue) -> StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> {
        override fun invoke(
          state: SessionController.State.InProgress,
          event: SessionController.Event.DoubleValue
        ): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> = onValue(state, event)

        /**
         * In the library, dontTransition keeps the machine in its current state, so InProgress
         * stays active and only the StoreValue reason is produced. Every further DoubleValue event
         * repeats this.
         */
        fun onValue(state: SessionController.State.InProgress, event: SessionController.Event.DoubleValue): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> {
            // No target state is passed here. Only the current state and a StoreValue built from
            // the event's value2 are handed to scope.
            return with(scope) { state.dontTransition(
              SessionController.AbortReason.StoreValue(event.value2)
            ) }
        }
    }

    private class ScreenStartedHandler(private val scope: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.InProgress>) : (SessionController.State.InProgress, SessionController.Event.ScreenStarted) -> StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> {
        override fun invoke(
          state: SessionController.State.InProgress,
          event: SessionController.Event.ScreenStarted
        ): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> = onScreenStarted(state, event)

        /**
         * The event object is never read, so every ScreenStarted that arrives while InProgress
         * ends the session the same way.
         */
        fun onScreenStarted(state: SessionController.State.InProgress, event: SessionController.Event.ScreenStarted): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> {
            // ScreenStarted always reports Canceler.USER, whatever the event holds. Canceled below passes
            // on the event's own canceler instead.
            return with(scope) { state.transitionTo(
              SessionController.State.Finished,
              SessionController.AbortReason.AbortUIAndClaimAndReportCanceled(Canceler.USER)
            ) }
        }
    }

    private class CanceledHandler(private val scope: StateMachine.GraphBuilder<SessionController.State, SessionController.Event, SessionController.AbortReason>.StateDefinitionBuilder<SessionController.State.InProgress>) : (SessionController.State.InProgress, SessionController.Event.Canceled) -> StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> {
        override fun invoke(
          state: SessionController.State.InProgress,
          event: SessionController.Event.Canceled
        ): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> = onCanceled(state, event)

        /**
         * Example: a Canceled event whose canceler2 is Canceler.USER produces exactly the same
         * transition and reason as ScreenStarted. Any other canceler value is passed through
         * unchanged.
         */
        fun onCanceled(state: SessionController.State.InProgress, event: SessionController.Event.Canceled): StateMachine.Graph.State.TransitionTo<SessionController.State, SessionController.AbortReason> {
            // Both cancel paths end in Finished with the same abort reason type. They differ only
            // in which canceler is reported.
            return with(scope) { state.transitionTo(
              SessionController.State.Finished,
              SessionController.AbortReason.AbortUIAndClaimAndReportCanceled(event.canceler2)
            ) }
        }
    }
}
