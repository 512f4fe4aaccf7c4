/*
 * Drives the capture screen with a StateMachine over four states, and keeps a separate recording
 * lifecycle in capture. Every event given to the machine reaches TransitionObserver, and
 * handleSideEffect publishes a transition's action on sideEffects. tryStart, tryBreak and
 * stopCapture move capture by compare-and-set and mirror it into the FaceSession's progress flag.
 */
package com.jallelor.sdk.flow2

import android.content.Context
import com.jallelor.sdk.ui.ProgressView
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.tinder.StateMachine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The short names of the presenter's events and actions (the handlers import its states as StateType);
 * IfFlowEvent is the progress event, which DoStateType hands on as For.
 */
internal typealias NewFlowEvent = CapturePresenter.FlowEvent.NewFlowEvent
internal typealias IfFlowEvent = CapturePresenter.FlowEvent.ForFlowEvent
internal typealias IntFlowEvent = CapturePresenter.FlowEvent.IntFlowEvent
internal typealias IntFlowAction = CapturePresenter.FlowAction.IntFlowAction

/**
 * The capture screen's presenter: its state machine hands each valid transition's side effect to
 * [sideEffects]; RECORD starts the [capture], which breaks three seconds later, STOP and DISPOSE
 * stop it.
 */
internal class CapturePresenter(
    private val context: Context,
    private val progressView: ProgressView,
    val session: FaceSession,
    val connection: Connection?,
    val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    initialState: FlowState = FlowState.Active,
) : BaseCoroutineScope(dispatcher) {

    /**
     * NewFlowState defines no transitions, so once there the machine answers every event as
     * invalid.
     */
    sealed class FlowState {
        object Active : FlowState()
        object AwaitingResult : FlowState()
        object DoStateType : FlowState()
        object NewFlowState : FlowState()
    }

    sealed class FlowEvent {
        object Request : FlowEvent()
        data class Update(val value: Any?) : FlowEvent()
        data class Result(val value: Any?) : FlowEvent()
        object NewFlowEvent : FlowEvent()
        object IntFlowEvent : FlowEvent()
        /** The progress ring's colour and alpha, the time taken and whether 80% is reached. */
        data class ForFlowEvent(val color: Int, val alpha: Float, val elapsed: Long, val nearlyDone: Boolean) : FlowEvent() {
            fun value() = this
        }
    }

    /**
     * Actions reach collectors only by way of sideEffects.
     */
    sealed class FlowAction {
        data class HandleRequest(val request: FlowEvent.Request) : FlowAction()
        data class ApplyUpdate(val value: Any?) : FlowAction()
        data class DeliverResult(val value: Any?) : FlowAction()
        data class For(val value: Any?) : FlowAction()
        object IntFlowAction : FlowAction()
    }

    /**
     * STOPPED is final here: tryStart starts only from IDLE or BREAK, and tryBreak only from
     * RECORDING.
     */
    enum class Capture { IDLE, RECORDING, BREAK, STOPPED; fun isReady() = this == RECORDING }

    class Connection(private val resilient: Boolean) { fun isConnectionResilient() = resilient }

    /**
     * Volatile makes each write visible to other threads but gives no atomic read-modify-write.
     */
    class Level(@Volatile var level: Int) { fun value() = level }

    /**
     * target starts at 0, and limit at the progress view's maximum, read once at construction.
     */
    private val target = Level(0)
    private val limit = Level(progressView.maxProgress())
    /**
     * handleSideEffect uses emit, so once 64 actions are buffered behind a slow collector it
     * suspends instead of dropping. With no collector, actions are discarded.
     */
    val sideEffects = MutableSharedFlow<FlowAction>(extraBufferCapacity = 64)
    val capture = MutableStateFlow(Capture.IDLE)

    /**
     * Built once from initialState; an event with no transition in the current state leaves the
     * state unchanged.
     */
    private val machine = StateMachine.create<FlowState, FlowEvent, FlowAction> {
        initialState(initialState)
        state<FlowState.Active>(GraphConfigurer)
        // AwaitingResult answers only Result.
        state<FlowState.AwaitingResult> { on<FlowEvent.Result>(ResultTransition(this)) }
        state<FlowState.DoStateType>(GraphConfigurator(this@CapturePresenter))
        state<FlowState.NewFlowState> {}
        onTransition(TransitionObserver(this, this@CapturePresenter))
    }

    fun getMachine() = machine
    fun getContextOf() = context
    fun getProgressView() = progressView
    fun getTarget() = target
    fun getLimit() = limit

    /** Hands a transition's side effect on; a transition without one hands nothing. */
    suspend fun handleSideEffect(action: FlowAction?) = action?.let { sideEffects.emit(it) }

    /** Starts recording from IDLE or a break; the answer is ready while it records. */
    fun tryStart(): Capture {
        // IDLE is tried first, then BREAK. From BREAK the first attempt fails and the second
        // succeeds, so progress becomes active and RECORDING is returned. From RECORDING or
        // STOPPED both attempts fail and nothing changes.
        if (capture.compareAndSet(Capture.IDLE, Capture.RECORDING) || capture.compareAndSet(Capture.BREAK, Capture.RECORDING))
            session.progressState.active = true
        // Read after the attempt, so a change made meanwhile by another thread shows here.
        return capture.value
    }

    fun tryBreak() {
        if (capture.compareAndSet(Capture.RECORDING, Capture.BREAK)) session.progressState.active = false
    }

    fun stopCapture() {
        // Sets STOPPED from any state, and no later tryStart or tryBreak moves it out of that
        // state.
        capture.value = Capture.STOPPED
        session.progressState.active = false
        session.state.captureDone = true
    }
}
