package com.jallelor.sdk.collect

import com.tinder.StateMachine

/** The work that StateChangeHandler launches for a valid transition: its side effect. */
internal suspend fun StateChangeAction(
    sideEffect: SessionController.AbortReason?,
    owner: SessionController,
    transition: StateMachine.Transition<SessionController.State, SessionController.Event, SessionController.AbortReason>,
) = owner.emitFlowStates(sideEffect, transition)
