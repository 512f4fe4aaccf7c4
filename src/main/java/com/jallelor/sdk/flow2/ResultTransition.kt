/*
 * Answers a Result event in the AwaitingResult state of a Tinder StateMachine by staying in that
 * state and emitting DeliverResult with the event's value. The stored definition builder supplies
 * the receiver scope that dontTransition needs.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.flow2.CapturePresenter.FlowAction
import com.jallelor.sdk.flow2.CapturePresenter.FlowEvent
import com.jallelor.sdk.flow2.CapturePresenter.FlowState
import com.tinder.StateMachine

internal class ResultTransition(
    private val state: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowAction>.StateDefinitionBuilder<FlowState.AwaitingResult>
) : (FlowState.AwaitingResult, FlowEvent.Result) -> StateMachine.Graph.State.TransitionTo<FlowState, FlowAction> {

    override fun invoke(
        state: FlowState.AwaitingResult,
        resultEvent: FlowEvent.Result
    ): StateMachine.Graph.State.TransitionTo<FlowState, FlowAction> = transitionOnResult(state, resultEvent)

    private fun transitionOnResult(
        state: FlowState.AwaitingResult,
        resultEvent: FlowEvent.Result
    ): StateMachine.Graph.State.TransitionTo<FlowState, FlowAction> {
        // The parameter named state shadows the builder field. So this.state selects the builder
        // as the scope, while dontTransition is called on the event's current state.
        return with(this.state) { state.dontTransition(FlowAction.DeliverResult(resultEvent.value)) }
    }
}
