/*
 * Turns the side effect of a session state machine transition into calls on the SessionController.
 * These calls update the connection state, send client messages through clientUpdatesFlow, hide
 * the SDK, and claim and report cancellation or errors. The function suspends because several
 * branches emit into flows.
 */
package com.jallelor.sdk.collect

import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.collect.SessionController.AbortReason
import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.collect.SessionController.State
import com.jallelor.sdk.crop.ClientMessage
import com.jallelor.sdk.wiring.ConnectionState
import com.tinder.StateMachine

/**
 * Handles the side effect of a state machine transition by passing it on to the session's handlers and flows.
 *
 * @param currentState the side effect of the transition, if any
 * @param transition the transition that produced it
 */
internal suspend fun SessionController.emitFlowStates(currentState: AbortReason?, transition: StateMachine.Transition<State, Event, AbortReason>) {
    when (currentState) {
        // A transition that produced no side effect needs no action.
        null -> {}
        is AbortReason.SendHello -> sessionFlows.clientUpdatesFlow.emit(ClientMessage.EmptyMessage)
        is AbortReason.Connect -> {
            // The connection state changes to Connected before either flow emits, so listeners see
            // it first. The ClientStart message is sent last.
            onConnectionStateChanged(ConnectionState.Connected)
            sessionFlows.jalleLorStateFlow.emit(JalleLorState.Connected)
            // ClientStart carries coreState as it stands when this line runs.
            sessionFlows.clientUpdatesFlow.emit(ClientMessage.ClientStart(coreState))
        }
        is AbortReason.ObserveScreen -> observeScreen(transition.event)
        is AbortReason.ActivateFeedback -> cameraFeedbackStateMachine.active()
        is AbortReason.StoreValue -> storeValue(currentState)
        is AbortReason.AbortUIAndClaimAndReportCanceled -> {
            // The SDK is hidden first, and then the cancellation is claimed and reported. The
            // AbortClaimAndReportCanceled branch does the same claim and report without hiding.
            hideSDK()
            claimCanceled(currentState.canceler)
            reportCanceled(currentState.canceler)
        }
        is AbortReason.AbortUIAndClaimAndReportError -> {
            hideSDK()
            claimError(currentState.exception)
            reportError(currentState.exception)
        }
        is AbortReason.StartStreaming -> {
            // The Streaming state is set before onStreamingStarted runs.
            onConnectionStateChanged(ConnectionState.Streaming)
            onStreamingStarted()
        }
        is AbortReason.AbortClaimAndReportCanceled -> {
            claimCanceled(currentState.canceler)
            reportCanceled(currentState.canceler)
        }
        is AbortReason.AbortClaimAndReportError -> {
            claimError(currentState.exception)
            reportError(currentState.exception)
        }
        is AbortReason.ErrorState -> reportError(currentState.exception)
        is AbortReason.Canceled -> reportCanceled(currentState.canceler)
        is AbortReason.StreamedResult -> handleStreamedResult(currentState)
        is AbortReason.EarlyResult -> handleEarlyResult(currentState)
        is AbortReason.MarkStreamed -> onConnectionStateChanged(ConnectionState.Streamed)
    }
}
