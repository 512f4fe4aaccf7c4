package com.jallelor.sdk.collect

import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import com.jallelor.sdk.utils.ScopeUtils
import com.tinder.StateMachine
import java.util.Objects

/** Launches work on the owner for the side effect of every valid transition. */
internal class StateChangeHandler(
    private val machine: StateMachine.GraphBuilder<SessionController.State, SessionController.Event,
            SessionController.AbortReason>,
    private val owner: SessionController,
    private val coroutineScope: CoroutineContext
) : (StateMachine.Transition<SessionController.State, SessionController.Event,
        SessionController.AbortReason>) -> Unit {

    /**
     * Instances serve as the transition callback; each call forwards to onStateChanged.
     */
    override fun invoke(p1: StateMachine.Transition<SessionController.State, SessionController.Event,
            SessionController.AbortReason>) = onStateChanged(p1)

    fun onStateChanged(
        it: StateMachine.Transition<SessionController.State, SessionController.Event,
                SessionController.AbortReason>
    ) {
        // Invalid transitions are ignored. For a valid one, the name state holds the transition's
        // side effect rather than its target state, and let runs even when no side effect is set.
        if (it is StateMachine.Transition.Valid) it.sideEffect.let { state ->
            ScopeUtils.logTag(machine)
            Objects.toString(it.toState)
            Objects.toString(state)
            // StateChangeAction runs inside a coroutine launched with the given context, so
            // onStateChanged returns before it finishes; it gets the side effect and, through it,
            // the whole transition.
            owner.launch(coroutineScope) { StateChangeAction(state, owner, it) }
        }
    }
}
