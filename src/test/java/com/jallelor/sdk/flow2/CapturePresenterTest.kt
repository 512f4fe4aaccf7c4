/*
 * Tests CapturePresenter's state machine, its progress updates and its capture timer. All of the
 * presenter's coroutines run on one TestScope scheduler, so queued work and time move on only when
 * the test calls runCurrent or advanceTimeBy. The run helper feeds events to the machine and pairs
 * the state after each event with the side effects collected meanwhile. The now helper launches a
 * block in the scope's background and runs whatever is due. One session is shared by every
 * presenter in a test, so setting suspended affects later presenters in that test.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.CaptureEvent
import com.jallelor.sdk.flow2.CapturePresenter.Capture
import com.jallelor.sdk.flow2.CapturePresenter.FlowAction
import com.jallelor.sdk.flow2.CapturePresenter.FlowEvent
import com.jallelor.sdk.flow2.CapturePresenter.FlowState
import com.jallelor.sdk.ui.CaptureConfig
import com.jallelor.sdk.ui.ProgressView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class CapturePresenterTest {
    /** The session's clock: the presenter's coroutines run on it. */
    private val clock = TestScope(StandardTestDispatcher())
    /**
     * The last argument receives reported payloads and does nothing with them here.
     */
    private val session = FaceSession(context, FaceSessionFactory(), null, { })

    /**
     * The dispatcher shares the clock's scheduler, so the test's runCurrent and advanceTimeBy also
     * drive the presenter.
     */
    private fun presenter(state: FlowState, connection: CapturePresenter.Connection? = null) =
        CapturePresenter(context, ProgressView(context), session, connection, StandardTestDispatcher(clock.testScheduler), state)

    private fun TestScope.now(block: suspend () -> Unit) {
        backgroundScope.launch { block() }
        // Runs the block until it suspends on something that is not yet due.
        runCurrent()
    }

    /**
     * The collector is attached before any event is sent, so every side effect ends up in the
     * list.
     */
    private fun CapturePresenter.actions() = mutableListOf<FlowAction>().also { clock.now { sideEffects.collect(it::add) } }

    /** The state after each event, and the side effects handled. */
    private fun CapturePresenter.run(vararg events: FlowEvent): Pair<List<FlowState>, List<FlowAction>> {
        val actions = actions()
        // runCurrent after each transition lets side effects launched by the transition reach the
        // list before the state is read.
        return events.map { getMachine().transition(it); clock.runCurrent(); getMachine().state } to actions
    }

    @Test
    fun eachStateHandlesItsEvents() {
        // Active keeps its state for Request and Update(5) and turns each into an action.
        assertEquals(listOf(FlowState.Active, FlowState.Active) to listOf(FlowAction.HandleRequest(FlowEvent.Request), FlowAction.ApplyUpdate(5)),
            presenter(FlowState.Active).run(FlowEvent.Request, FlowEvent.Update(5)))
        assertEquals(listOf(FlowState.AwaitingResult) to listOf(FlowAction.DeliverResult("ok")),
            presenter(FlowState.AwaitingResult).run(FlowEvent.Result("ok")))
        // A result is no event of Active: the transition is invalid and nothing is handled.
        assertEquals(listOf(FlowState.Active) to emptyList<FlowAction>(), presenter(FlowState.Active).run(FlowEvent.Result("ok")))
        assertEquals(listOf(FlowState.NewFlowState) to emptyList<FlowAction>(), presenter(FlowState.DoStateType).run(NewFlowEvent))
        // IntFlowEvent leaves only for a suspended session or a resilient connection.
        assertEquals(listOf(FlowState.DoStateType) to emptyList<FlowAction>(),
            presenter(FlowState.DoStateType, CapturePresenter.Connection(false)).run(IntFlowEvent))
        assertEquals(listOf(FlowState.NewFlowState) to listOf(IntFlowAction),
            presenter(FlowState.DoStateType, CapturePresenter.Connection(true)).run(IntFlowEvent))
        session.suspended = true
        // With the session suspended, a presenter without a connection also leaves DoStateType.
        assertEquals(listOf(FlowState.NewFlowState) to listOf(IntFlowAction), presenter(FlowState.DoStateType).run(IntFlowEvent))
    }

    @Test
    fun progressGoesToTheMachineAndTheView() {
        val presenter = presenter(FlowState.DoStateType)
        val actions = presenter.actions()
        // Level 4 becomes the progress view's target, and the limit ends at 10.
        presenter.getTarget().level = 4
        ProgressUpdater(presenter, CaptureConfig(android.R.color.holo_green_light), 7, 1200).run(presenter)
        ProgressUpdater(presenter, CaptureConfig(android.R.color.holo_green_light), 8, 1300).run(presenter)
        clock.runCurrent()
        val color = context.getColor(android.R.color.holo_green_light)
        // Step 7 gives 0.8f and step 8 gives 0.9f, each with its own duration. Only the second
        // event is flagged true.
        assertEquals(listOf(FlowEvent.ForFlowEvent(color, 0.8f, 1200, false), FlowEvent.ForFlowEvent(color, 0.9f, 1300, true)),
            actions.map { (it as FlowAction.For).value })
        assertEquals(4 to 10, presenter.getProgressView().let { it.target to it.limit })
    }

    @Test
    fun recordBreaksAfterThreeSecondsAndStopEndsTheCapture() {
        val presenter = presenter(FlowState.Active)
        val collector = StateCollector(presenter, presenter)
        // RECORD starts recording and makes the session's progress active.
        clock.now { collector.emit(CaptureEvent.RECORD) }
        assertTrue(presenter.capture.value == Capture.RECORDING && session.progressState.isActive())
        // At 2999 ms the capture is still recording. Two more milliseconds reach BREAK, so the
        // break falls at the 3000 ms mark.
        clock.advanceTimeBy(2999)
        assertEquals(Capture.RECORDING, presenter.capture.value)
        clock.advanceTimeBy(2)
        assertEquals(Capture.BREAK, presenter.capture.value)
        // From BREAK, RECORD followed by DISPOSE ends in STOPPED. This marks the capture done and
        // deactivates progress.
        clock.now { flowOf(CaptureEvent.RECORD, CaptureEvent.DISPOSE).collect(collector) }
        assertEquals(Capture.STOPPED, presenter.capture.value)
        assertTrue(session.state.isCaptureDone() && !session.progressState.isActive())
    }
}
