/*
 * Adds three event handlers to the DoStateType block of the presenter's state machine graph. It is
 * a Function1 over the state builder, so it can be passed where the graph expects that block.
 * Every handler gets the same builder as the receiver for building its transitions.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.flow2.CapturePresenter.FlowAction
import com.jallelor.sdk.flow2.CapturePresenter.FlowEvent
import com.jallelor.sdk.flow2.CapturePresenter.FlowState as StateType
import com.tinder.StateMachine


/**
 * Registers the handlers of the DoStateType state for NewFlowEvent, IfFlowEvent and IntFlowEvent.
 */
internal class GraphConfigurator(private val presenter: CapturePresenter) :
    Function1<StateMachine.GraphBuilder<StateType, FlowEvent, FlowAction>.StateDefinitionBuilder<StateType.DoStateType>, Unit> {

    override fun invoke(scope: StateMachine.GraphBuilder<StateType, FlowEvent, FlowAction>.StateDefinitionBuilder<StateType.DoStateType>) =
        configureGraph(scope)

    fun configureGraph(scope: StateMachine.GraphBuilder<StateType, FlowEvent, FlowAction>.StateDefinitionBuilder<StateType.DoStateType>) {
        scope.on(StateMachine.Matcher.any<FlowEvent, NewFlowEvent>(NewFlowEvent::class.java), DoNewTransition(scope))
        scope.on(StateMachine.Matcher.any<FlowEvent, IfFlowEvent>(IfFlowEvent::class.java), DoTransitionHandler(scope))
        // Only this handler gets the presenter, because its outcome depends on session and
        // connection state read when the event arrives.
        scope.on(StateMachine.Matcher.any<FlowEvent, IntFlowEvent>(IntFlowEvent::class.java), IntTransitionHandler(presenter, scope))
    }
}
