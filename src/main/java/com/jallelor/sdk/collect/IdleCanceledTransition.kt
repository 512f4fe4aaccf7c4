/*
 * Handles Event.Canceled while the machine is in State.Idle by returning a transition to
 * State.Finished whose side effect carries the event's canceler. The class implements the function
 * type, so ConfigureGraph passes an instance straight to on<Event.Canceled>, and the state machine
 * calls invoke, which delegates to transition and returns its result.
 */
package com.jallelor.sdk.collect

import com.jallelor.sdk.collect.SessionController.AbortReason
import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.collect.SessionController.State
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph.State.TransitionTo

internal class IdleCanceledTransition(
    private val builder: StateMachine.GraphBuilder<State, Event, AbortReason>.StateDefinitionBuilder<State.Idle>
) : (State.Idle, Event.Canceled) -> TransitionTo<State, AbortReason> {
    /**
     * These counters live in the companion, so every instance of this class reads and writes the
     * same pair.
     */
    companion object {
        // Running counters; the parity of each update decides whether a call is aborted.
        private var bitState = 0
        private var bitResult = 1
    }

    /**
     * Transition from [State.Idle] to [State.Finished] when canceled
     */
    fun transition(idle: State.Idle, event: Event.Canceled): TransitionTo<State, AbortReason> {
        val to = with(builder) {
            // transitionTo is a member extension of the builder, hence the with(builder) scope;
            // the AbortReason becomes the side effect of the returned TransitionTo.
            idle.transitionTo(State.Finished, AbortReason.AbortUIAndClaimAndReportCanceled(event.canceler))
        }
        val sum = bitState + 61
        bitResult = sum % 128
        if (sum % 2 == 0) {
            throw NullPointerException()
        }
        return to
    }

    override fun invoke(idle: State.Idle, event: Event.Canceled): TransitionTo<State, AbortReason> {
        val start = bitState + 7
        bitResult = start % 128
        val to = transition(idle, event)
        val next = ((bitResult or 17) shl 1) - (bitResult xor 17)
        bitState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return to
    }
}
