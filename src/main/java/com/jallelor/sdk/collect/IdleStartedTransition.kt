/*
 * Supplies the State.Idle handler for Event.ScreenStarted, moving the machine to State.InProgress
 * with AbortReason.ActivateFeedback as the side effect. Unlike the other Idle handlers, it keeps
 * the session running instead of finishing it, and it never reads the event's own data. invoke
 * calls transition, which asks the builder for the TransitionTo and hands it back.
 */
package com.jallelor.sdk.collect

import com.jallelor.sdk.collect.SessionController.AbortReason
import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.collect.SessionController.State
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph.State.TransitionTo

/**
 * Handler that ConfigureGraph registers for Event.ScreenStarted while in State.Idle.
 */
internal class IdleStartedTransition(
    private val builder: StateMachine.GraphBuilder<State, Event, AbortReason>.StateDefinitionBuilder<State.Idle>
) : (State.Idle, Event.ScreenStarted) -> TransitionTo<State, AbortReason> {
    /**
     * These counters sit in the companion, so every instance of this handler shares them.
     */
    companion object {
        // Running counters; the parity of each update decides whether a call is aborted.
        private var bitState = 0
        private var bitResult = 1
    }

    /**
     * Transition from [State.Idle] to [State.InProgress] once started
     */
    fun transition(idle: State.Idle, event: Event.ScreenStarted): TransitionTo<State, AbortReason> {
        val sum = bitState + 67
        bitResult = sum % 128
        if (sum % 2 == 0) {
            with(builder) { idle.transitionTo(State.InProgress, AbortReason.ActivateFeedback) }
            throw NullPointerException()
        }
        // Only this call's result is returned; transitionTo needs the builder in scope because it
        // is a member extension of StateDefinitionBuilder.
        val to = with(builder) { idle.transitionTo(State.InProgress, AbortReason.ActivateFeedback) }
        val next = bitState + 107
        bitResult = next % 128
        return to
    }

    override fun invoke(idle: State.Idle, event: Event.ScreenStarted): TransitionTo<State, AbortReason> {
        val start = bitState + 75
        bitResult = start % 128
        if (start % 2 == 0) {
            transition(idle, event)
            throw NullPointerException()
        }
        val to = transition(idle, event)
        val next = bitState + 125
        bitResult = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return to
    }
}
