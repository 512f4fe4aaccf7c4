/*
 * Handles Event.Completing once the machine is in State.InProgress, finishing the session with
 * AbortReason.EarlyResult built from the event's source as the side effect. The state machine
 * calls invoke, which returns what transition builds from the builder. This is the InProgress path
 * that finishes with a result, while Event.EventAction finishes with ErrorState.
 */
package com.jallelor.sdk.collect

import com.jallelor.sdk.collect.SessionController.AbortReason
import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.collect.SessionController.State
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph.State.TransitionTo

internal class InProgressCompletingTransition(
    private val builder: StateMachine.GraphBuilder<State, Event, AbortReason>.StateDefinitionBuilder<State.InProgress>
) : (State.InProgress, Event.Completing) -> TransitionTo<State, AbortReason> {
    /**
     * These counters live in the companion and are shared by all instances.
     */
    companion object {
        // Running counters; the parity of each update decides whether a call is aborted.
        private var bitState = 0
        private var bitResult = 1
    }

    /**
     * Moves to State.Finished with AbortReason.EarlyResult carrying action.source.
     */
    fun transition(inProgress: State.InProgress, action: Event.Completing): TransitionTo<State, AbortReason> {
        val b = ((bitState or 37) shl 1) - (bitState xor 37)
        bitResult = b % 128
        if (b % 2 == 0) {
            throw NullPointerException()
        }

        // The returned TransitionTo targets State.Finished, and action.source is read only here,
        // when the side effect is built.
        return with(builder) { inProgress.transitionTo(State.Finished, AbortReason.EarlyResult(action.source)) }
    }

    override fun invoke(inProgress: State.InProgress, action: Event.Completing): TransitionTo<State, AbortReason> {
        val start = bitState + 47
        bitResult = start % 128
        if (start % 2 == 0) {
            transition(inProgress, action)
            throw NullPointerException()
        }
        return transition(inProgress, action)
    }
}
