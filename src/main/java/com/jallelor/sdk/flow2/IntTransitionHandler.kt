/*
 * Decides what an IntFlowEvent does while the flow is in DoStateType. It reads the presenter's
 * session and connection when each event is handled, not when the graph is built. invoke lets the
 * object serve directly as the state machine's transition lambda.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.flow2.CapturePresenter.FlowAction
import com.jallelor.sdk.flow2.CapturePresenter.FlowEvent
import com.jallelor.sdk.flow2.CapturePresenter.FlowState as StateType
import com.tinder.StateMachine


internal class IntTransitionHandler(
    private val presenter: CapturePresenter,
    private val scope: StateMachine.GraphBuilder<StateType, FlowEvent, FlowAction>.StateDefinitionBuilder<StateType.DoStateType>
) : Function2<StateType.DoStateType, IntFlowEvent, StateMachine.Graph.State.TransitionTo<StateType, FlowAction>> {

    override fun invoke(
        state: StateType.DoStateType,
        event: IntFlowEvent
    ): StateMachine.Graph.State.TransitionTo<StateType, FlowAction> {
        return transition(state, event)
    }

    // Moves to NewFlowState with IntFlowAction when the session is suspended or the
    // connection is resilient; otherwise the state stays as it is.
    fun transition(
        state: StateType.DoStateType,
        event: IntFlowEvent
    ): StateMachine.Graph.State.TransitionTo<StateType, FlowAction> {
        return when {
            // This check runs first, so a suspended session moves on even when there is no
            // connection.
            presenter.session.isSuspended() -> {
                with(scope) { state.transitionTo(StateType.NewFlowState, IntFlowAction) }
            }

            else -> {
                // With a null connection the safe call yields null, which falls to else just like
                // false, so the state is kept.
                when (presenter.connection?.isConnectionResilient()) {
                    true -> {
                        with(scope) { state.transitionTo(StateType.NewFlowState, IntFlowAction) }
                    }

                    else -> {
                        // No action is passed here, so staying put carries no FlowAction.
                        with(scope) { state.dontTransition() }
                    }
                }
            }
        }
    }
}
