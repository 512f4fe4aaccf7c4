/*
 * A function object that the machine calls for NewFlowEvent in DoStateType, building its answer
 * through the builder it was given.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.flow2.CapturePresenter.FlowAction
import com.jallelor.sdk.flow2.CapturePresenter.FlowEvent
import com.jallelor.sdk.flow2.CapturePresenter.FlowState as StateType
import com.tinder.StateMachine

/** DoStateType's NewFlowEvent: on to NewFlowState, with no side effect. */
internal class DoNewTransition(
    private val scope: StateMachine.GraphBuilder<StateType, FlowEvent, FlowAction>.StateDefinitionBuilder<StateType.DoStateType>
) : (StateType.DoStateType, NewFlowEvent) -> StateMachine.Graph.State.TransitionTo<StateType, FlowAction> {
    /**
     * transitionTo is a member of the builder, hence with(scope); the transition carries no side
     * effect.
     */
    override fun invoke(state: StateType.DoStateType, event: NewFlowEvent) =
        with(scope) { state.transitionTo(StateType.NewFlowState) }
}
