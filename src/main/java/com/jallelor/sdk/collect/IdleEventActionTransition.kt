/*
 * Maps an Event.EventAction received in State.Idle to a move into State.Finished, with the event's
 * error wrapped in AbortReason.ErrorState as the side effect. ConfigureGraph registers the object
 * through on<Event.EventAction>, and the state machine calls invoke, which builds the result
 * through transition and returns it unchanged.
 */
package com.jallelor.sdk.collect

import com.jallelor.sdk.collect.SessionController.AbortReason
import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.collect.SessionController.State
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph.State.TransitionTo

internal class IdleEventActionTransition(
    private val builder: StateMachine.GraphBuilder<State, Event, AbortReason>.StateDefinitionBuilder<State.Idle>
) : (State.Idle, Event.EventAction) -> TransitionTo<State, AbortReason> {
    /**
     * These counters belong to the companion, so all instances share them.
     */
    companion object {
        // Running counters; the parity of each update decides whether a call is aborted.
        private var bitState = 0
        private var bitResult = 1
    }

    /**
     * Transition from [State.Idle] to [State.Finished] on an error
     */
    fun transition(idle: State.Idle, action: Event.EventAction): TransitionTo<State, AbortReason> {
        // The returned value is built here from the builder and the event alone; no counter value
        // feeds into it.
        val to = with(builder) { idle.transitionTo(State.Finished, AbortReason.ErrorState(action.error)) }
        val sum = bitState + 63
        bitResult = sum % 128
        if (sum % 2 == 0) {
            throw NullPointerException()
        }
        return to
    }

    override fun invoke(idle: State.Idle, action: Event.EventAction): TransitionTo<State, AbortReason> {
        val start = bitResult + 111
        bitState = start % 128
        val to = transition(idle, action)
        val next = bitState + 23
        bitResult = next % 128
        return to
    }
}
