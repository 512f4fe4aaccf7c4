package com.jallelor.sdk.collect

import com.jallelor.sdk.core.exception.JalleLorException
import com.tinder.StateMachine

internal class SessionController {

    /**
     * Only TryState and IfState register transitions here; ForState and DoState have none, so the
     * graph ends in either of them.
     */
    sealed class State {
        object ForState : State()
        object DoState : State()
        object IfState : State()
        object TryState : State()
    }

    sealed class Event {
        class ByteTrigger : Event()
        class EventAction(val error: JalleLorException) : Event()
        class Canceled(val canceler: Canceler?) : Event()
        class NewTrigger : Event()
    }

    /**
     * Side effect emitted with each transition; Failed and Canceled pass on the event's error or
     * canceler unchanged, and the canceler may be null.
     */
    sealed class AbortReason {
        object TryAction : AbortReason()
        object GotoAction : AbortReason()
        class Failed(val error: JalleLorException) : AbortReason()
        class Canceled(val canceler: Canceler?) : AbortReason()
    }

    /**
     * Implements the graph-builder function type, so this single object can be passed as the
     * machine's configuration block.
     */
    object StateConfigurator :
            (StateMachine.GraphBuilder<State, Event, AbortReason>) -> Unit {
        override fun invoke(graphBuilder: StateMachine.GraphBuilder<State, Event, AbortReason>) {
            graphBuilder.registerTransitions()
        }

        private fun StateMachine.GraphBuilder<State, Event, AbortReason>.registerTransitions() {
            // Transitions leaving TryState
            state<State.TryState> {
                // ByteTrigger advances to IfState; EventAction and Canceled both end in ForState
                // with their reason.
                fun byteTransition(
                        from: State.TryState,
                        byteTrigger: Event.ByteTrigger
                ): StateMachine.Graph.State.TransitionTo<State, AbortReason> =
                        from.transitionTo(
                                State.IfState,
                                AbortReason.TryAction
                        )

                fun eventTransition(
                        from: State.TryState,
                        eventAction: Event.EventAction
                ): StateMachine.Graph.State.TransitionTo<State, AbortReason> =
                        from.transitionTo(
                                State.ForState,
                                AbortReason.Failed(eventAction.error)
                        )

                fun caneledTransition(
                        from: State.TryState,
                        canceled: Event.Canceled
                ): StateMachine.Graph.State.TransitionTo<State, AbortReason> =
                        from.transitionTo(
                                State.ForState,
                                AbortReason.Canceled(canceled.canceler)
                        )

                // Matcher.any matches every instance of the class with no extra condition, so
                // ByteTrigger and NewTrigger need no shared instance.
                on(
                        StateMachine.Matcher.any(Event.ByteTrigger::class.java),
                        ::byteTransition
                )

                on(
                        StateMachine.Matcher.any(Event.EventAction::class.java),
                        ::eventTransition
                )

                on(
                        StateMachine.Matcher.any(Event.Canceled::class.java),
                        ::caneledTransition
                )
            }

            // Transitions leaving IfState
            state<State.IfState> {
                // IfState handles only EventAction and NewTrigger; a ByteTrigger or Canceled
                // arriving here matches nothing and leaves the state unchanged.
                fun errorTransition(
                        from: State.IfState,
                        event: Event.EventAction
                ): StateMachine.Graph.State.TransitionTo<State, AbortReason> =
                        from.transitionTo(
                                State.ForState,
                                AbortReason.Failed(event.error)
                        )

                fun NewTransition(
                        from: State.IfState,
                        newTrigger: Event.NewTrigger
                ): StateMachine.Graph.State.TransitionTo<State, AbortReason> =
                        from.transitionTo(
                                State.DoState,
                                AbortReason.GotoAction
                        )

                on(
                        StateMachine.Matcher.any(Event.EventAction::class.java),
                        ::errorTransition
                )

                on(
                        StateMachine.Matcher.any(Event.NewTrigger::class.java),
                        ::NewTransition
                )
            }
        }
    }
}
