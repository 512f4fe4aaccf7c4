/*
 * Builds the Active state's answer to NewTrigger for the session's state machine. It holds the
 * Active state's builder, because that builder supplies transitionTo.
 */
package com.jallelor.sdk.collect

import com.jallelor.sdk.collect.SessionController.AbortReason
import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.collect.SessionController.State
import com.tinder.StateMachine

/** Active on NewTrigger: on to Idle, where the trigger's own event follows (ObserveScreen). */
internal class NewTransition(
    private val builder: StateMachine.GraphBuilder<State, Event, AbortReason>.StateDefinitionBuilder<State.Active>
) : (State.Active, Event.NewTrigger) -> StateMachine.Graph.State.TransitionTo<State, AbortReason> {
    /**
     * transitionTo is a member extension of the state builder, hence with(builder). The trigger's
     * own content is not read here.
     */
    override fun invoke(active: State.Active, trigger: Event.NewTrigger) =
        with(builder) { active.transitionTo(State.Idle, AbortReason.ObserveScreen) }
}
