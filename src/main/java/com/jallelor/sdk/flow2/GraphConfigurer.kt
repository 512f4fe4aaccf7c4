/*
 * Configures the Active state of a Tinder StateMachine graph and is applied as a function to that
 * state's definition builder. It adds event handlers so that Active reacts to events without
 * leaving the state.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.flow2.CapturePresenter.FlowAction
import com.jallelor.sdk.flow2.CapturePresenter.FlowEvent
import com.jallelor.sdk.flow2.CapturePresenter.FlowState
import com.tinder.StateMachine

internal object GraphConfigurer : (StateMachine.GraphBuilder<FlowState, FlowEvent, FlowAction>.StateDefinitionBuilder<FlowState.Active>) -> Unit {

    override fun invoke(builder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowAction>.StateDefinitionBuilder<FlowState.Active>) {
        builder.registerMatchers()
    }

    private fun StateMachine.GraphBuilder<FlowState, FlowEvent, FlowAction>.StateDefinitionBuilder<FlowState.Active>.registerMatchers() {
        // Neither handler changes state. Each only emits a side effect: the whole request, or just
        // the update's value.
        on<FlowEvent.Request> { request ->
            dontTransition(FlowAction.HandleRequest(request))
        }
        on<FlowEvent.Update> { update ->
            dontTransition(FlowAction.ApplyUpdate(update.value))
        }
    }
}
