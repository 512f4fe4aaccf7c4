/*
 * Turns an Event.EventAction arriving in State.InProgress into a move to State.Finished, passing
 * the event's error along inside AbortReason.ErrorState as the side effect. It matches the Idle
 * handler for the same event, so an error ends the session whether or not the screen has started.
 * invoke calls transition and returns its TransitionTo.
 */
package com.jallelor.sdk.collect

import com.jallelor.sdk.collect.SessionController.AbortReason
import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.collect.SessionController.State
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph.State.TransitionTo

internal class InProgressEventActionTransition(
    private val builder: StateMachine.GraphBuilder<State, Event, AbortReason>.StateDefinitionBuilder<State.InProgress>
) : (State.InProgress, Event.EventAction) -> TransitionTo<State, AbortReason> {
    /**
     * These counters are companion-level, so every instance shares them.
     */
    companion object {
        // Running counters; the parity of each update decides whether a call is aborted.
        private var bitState = 0
        private var bitResult = 1
    }

    /**
     * Transition when in [State.InProgress]
     */
    fun transition(inProgress: State.InProgress, action: Event.EventAction): TransitionTo<State, AbortReason> {
        // with(builder) is needed because transitionTo is a member extension of the InProgress
        // builder, so here it can only be called on a State.InProgress receiver.
        val to = with(builder) { inProgress.transitionTo(State.Finished, AbortReason.ErrorState(action.error)) }
        val sum = bitState + 67
        bitResult = sum % 128
        if (sum % 2 == 0) {
            bitState = 45 / 0
        }
        return to
    }

    override fun invoke(inProgress: State.InProgress, action: Event.EventAction): TransitionTo<State, AbortReason> {
        val start = bitResult + 113
        bitState = start % 128
        if (start % 2 != 0) {
            transition(inProgress, action)
            throw NullPointerException()
        }
        val to = transition(inProgress, action)
        val next = bitResult + 25
        bitState = next % 128
        return to
    }
}
