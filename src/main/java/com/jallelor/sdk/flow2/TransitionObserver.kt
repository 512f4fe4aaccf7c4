package com.jallelor.sdk.flow2

import com.jallelor.sdk.flow2.CapturePresenter.FlowAction
import com.jallelor.sdk.flow2.CapturePresenter.FlowEvent
import com.jallelor.sdk.flow2.CapturePresenter.FlowState
import com.jallelor.sdk.utils.ScopeUtils
import com.tinder.StateMachine
import kotlinx.coroutines.launch

internal class TransitionObserver(
    private val machine: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowAction>,
    private val owner: CapturePresenter
) : (StateMachine.Transition<FlowState, FlowEvent, FlowAction>) -> Unit {

    override fun invoke(transition: StateMachine.Transition<FlowState, FlowEvent, FlowAction>) {
        transition.onTransition()
    }

    private fun StateMachine.Transition<FlowState, FlowEvent, FlowAction>.onTransition() {
        // Only valid transitions produce work; any other transition returns here without launching
        // anything.
        when (this) {
            is StateMachine.Transition.Valid -> {
                // The cast throws if the value is not a FlowAction (or none), before any side effect
                // is launched.
                val action = sideEffect as FlowAction?
                // Evaluates the log tag and transition details; results are unused
                ScopeUtils.logTag(machine)
                toState.toString()
                action.toString()

                // Handle the side effect on the owner's scope
                owner.launch(owner.dispatcher) {
                    owner.handleSideEffect(action)
                }
            }
            else -> return
        }
    }
}
