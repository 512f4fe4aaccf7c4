/*
 * Handles an IfFlowEvent while the flow is in DoStateType by keeping the state and emitting a
 * FlowAction.For built from the event's value. As a Function2, it can be handed straight to the
 * state builder's on call as the transition lambda.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.flow2.CapturePresenter.FlowAction
import com.jallelor.sdk.flow2.CapturePresenter.FlowEvent
import com.jallelor.sdk.flow2.CapturePresenter.FlowState as StateType
import com.tinder.StateMachine


internal class DoTransitionHandler(
    private val scope: StateMachine.GraphBuilder<StateType, FlowEvent, FlowAction>.StateDefinitionBuilder<StateType.DoStateType>
) : Function2<StateType.DoStateType, IfFlowEvent, StateMachine.Graph.State.TransitionTo<StateType, FlowAction>> {

    override fun invoke(
        state: StateType.DoStateType,
        event: IfFlowEvent
    ): StateMachine.Graph.State.TransitionTo<StateType, FlowAction> {
        return transition(state, event)
    }

    fun transition(
        state: StateType.DoStateType,
        event: IfFlowEvent
    ): StateMachine.Graph.State.TransitionTo<StateType, FlowAction> {
        // dontTransition is an extension on the state builder, so it can only be called inside
        // with(scope).
        return with(scope) { state.dontTransition(FlowAction.For(event.value())) }
    }
}
