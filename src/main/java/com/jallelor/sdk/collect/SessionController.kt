/*
 * Runs one capture session as a state machine fed by a queue. Events sent to the state channel are
 * taken in order by a coroutine started in init and applied to machine, whose graph is assembled
 * from registrars; each transition attempt goes to StateChangeHandler on the main dispatcher. The
 * suspend methods are the side effects that the handler can run: claiming outcome, reporting to
 * the host, hiding the screen and storing values in coreState. Collector classes turn camera
 * results, encoder states and frames into transitions or stateHolder updates, and the camera and
 * encoder collectors call machine.transition directly rather than going through the channel.
 */
package com.jallelor.sdk.collect

import android.content.Context
import com.jallelor.sdk.Canceler
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.core.SessionPayload
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.crop.CameraResult
import com.jallelor.sdk.crop.CaptureEvent
import com.jallelor.sdk.crop.ClientMessage
import com.jallelor.sdk.crop.FrameProcessor
import com.jallelor.sdk.crop.PreviewSession
import com.jallelor.sdk.flow.CaptureController
import com.jallelor.sdk.input.InputState
import com.jallelor.sdk.payload.ConnectionStateHandler
import com.jallelor.sdk.payload.NamedStateSet
import com.jallelor.sdk.session.SessionEvent
import com.jallelor.sdk.wiring.ConnectionState
import com.tinder.StateMachine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.logging.Logger

/**
 * A capture session's lifecycle: the socket's results, the screen's events and the camera's and
 * encoder's errors drive [machine]; each valid transition's side effect runs through
 * emitFlowStates on the main thread. The host hears the outcome through [report]: a [Canceler],
 * a [JalleLorException] or the server's [SessionPayload].
 */
internal class SessionController(
    val context: Context,
    private val screen: CaptureController,
    private val report: (Any) -> Unit,
    private val signals: List<NamedStateSet> = emptyList(),
    val stateHolder: StateHolder = StateHolder(),
) : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main) {

    /**
     * Shared streams: clientUpdatesFlow keeps a replay cache, so a late collector still sees
     * recent messages.
     */
    val sessionFlows = Flows()
    /**
     * One mutable object, written in place by storeValue and passed as the same instance to each
     * signal whose collect runs.
     */
    val coreState = JSONObject()
    /**
     * Null until the first onConnectionStateChanged call.
     */
    val connectionState = MutableStateFlow<ConnectionState?>(null)
    /** The outcome, claimed once: the first claim stands. */
    val outcome = CompletableDeferred<Any>()
    /** Events queued for the machine, in order. */
    val state = Channel<Event>(Channel.UNLIMITED)
    /**
     * A getter, so every read asks the screen for its current state instead of keeping a copy.
     */
    val cameraFeedbackStateMachine: com.jallelor.sdk.flow.PreviewSession.FeedbackState get() = screen.state

    /**
     * Also driven directly by the camera and encoder collectors. An event with no matching handler
     * in the current state leaves the state as it is.
     */
    val machine: StateMachine<State, Event, AbortReason> = StateMachine.create {
        initialState(State.Connecting)
        // Connecting is the initial state.
        state<State.Connecting>(TransitionRegistrar)
        // StateConfigurator is an object that implements the builder's function type, so this call
        // runs its invoke and adds the HelloSent and Connected transitions.
        StateConfigurator(this)
        state<State.Active>(ActiveTransitionRegistrar)
        state<State.Idle>(ConfigureGraph)
        state<State.InProgress>(HandlerRegistrar)
        state<State.Streaming>(StreamingTransitionRegistrar::registerTransitions)
        state<State.Finished>(FinishedTransitionRegistrar)
        // The listener hears every transition attempt, valid or invalid, and runs on Main.
        onTransition(StateChangeHandler(this, this@SessionController, Dispatchers.Main))
    }

    init {
        // Channel.UNLIMITED means send never suspends, and this single loop applies events one at
        // a time in send order. It ends when the channel closes or the scope is cancelled.
        launch { for (event in state) machine.transition(event) }
    }

    class Flows {
        /**
         * A collector that subscribes late still receives the last 16 client messages; older ones
         * are no longer in the replay cache.
         */
        val clientUpdatesFlow = MutableSharedFlow<ClientMessage>(replay = 16)
        /**
         * A new subscriber sees only the latest state.
         */
        val jalleLorStateFlow = MutableSharedFlow<JalleLorState>(replay = 1)
    }

    /** What the session waits for before it goes on: camera frames, a preview size and the server's config. */
    class StateHolder(
        val cameraFrame: MutableStateFlow<CameraFrame?> = MutableStateFlow(null),
        val previewSize: MutableStateFlow<android.util.Size?> = MutableStateFlow(null),
        val serverConfig: MutableStateFlow<ConfigProvider?> = MutableStateFlow(null),
    )

    /**
     * The flow is updated before any signal runs, and signals are then visited in list order. A
     * single signal can both receive the event as a ConnectionStateHandler and collect coreState
     * if hasState matches. With no signals, only the flow changes.
     */
    suspend fun onConnectionStateChanged(connection: ConnectionState) {
        connectionState.value = connection
        for (signal in signals) {
            (signal as? ConnectionStateHandler)?.onEvent(connection)
            if (signal.hasState(connection)) signal.collect(coreState)
        }
    }

    /** On to the capture screen: the session hears its events from now on. */
    suspend fun observeScreen(event: Event) {
        // The collection runs in a child coroutine, so this returns at once; each call starts one
        // more collector on viewEvents.
        launch { screen.viewEvents.collect(ViewCollector(Logger.getLogger("SessionController"), this@SessionController)) }
    }

    suspend fun storeValue(value: AbortReason.StoreValue) {
        // Replaces any earlier entry under the same key. org.json rejects NaN and infinite doubles
        // with a JSONException.
        coreState.put("value", value.value2)
    }

    suspend fun hideSDK() {
        // Switches to Main, so hide runs on the main thread even when the caller is elsewhere.
        withContext(Dispatchers.Main) { screen.hide() }
    }

    suspend fun claimCanceled(canceler: Canceler?) {
        // complete returns false once outcome holds a value, so only the first claim counts. A
        // null canceler becomes USER.
        outcome.complete(canceler ?: Canceler.USER)
    }

    suspend fun reportCanceled(canceler: Canceler?) {
        // Not guarded by outcome: each call reaches the host, and a null canceler again becomes
        // USER.
        report(canceler ?: Canceler.USER)
    }

    /**
     * Dropped if a cancel or a payload was claimed first.
     */
    suspend fun claimError(exception: JalleLorException) {
        outcome.complete(exception)
    }

    suspend fun reportError(exception: JalleLorException) {
        report(exception)
    }

    suspend fun onStreamingStarted() {
        // Tells the preview's event hub to start recording.
        com.jallelor.sdk.flow.PreviewSession.eventHub().captureEvents().emit(CaptureEvent.RECORD)
    }

    /** The server's result while streaming: the session's success. */
    suspend fun handleStreamedResult(holder: AbortReason.StreamedResult) {
        // report runs whether or not this claim succeeded.
        outcome.complete(holder.source)
        report(holder.source)
    }

    /** The server's result before streaming began: reported, and claimed like the streamed one. */
    suspend fun handleEarlyResult(holder: AbortReason.EarlyResult) {
        // The same claim-then-report order as the streamed case.
        outcome.complete(holder.source)
        report(holder.source)
    }

    fun runSession(frame: CameraFrame) {
        // Only the latest frame is kept. StateFlow skips a value equal to the current one, so
        // resending an equal frame wakes no collector.
        stateHolder.cameraFrame.value = frame
    }

    /**
     * Only HelloSent and Connected register transitions here; Finished and Idle have none, so the
     * graph ends in either of them.
     */
    sealed class State {
        object Finished : State()
        object Idle : State()
        object Connected : State()
        object HelloSent : State()
        object Streaming : State()
        /**
         * The machine's initial state.
         */
        object Connecting : State()
        object InProgress : State()
        object Active : State()
    }

    sealed class Event {
        object SessionStarted : Event()
        /**
         * From HelloSent or Connected this becomes AbortReason.Failed and ends in Finished.
         */
        class EventAction(val error: JalleLorException) : Event()
        class Canceled(val canceler: Canceler?) : Event() {
            /**
             * The same value as canceler.
             */
            val canceler2 get() = canceler
        }
        /** Takes the machine on; NewTriggerCollector hands [source] to it on each signal. */
        class NewTrigger(val source: Event) : Event() {
            /**
             * Returns this same instance.
             */
            val trigger get() = this
        }
        object StreamStopped : Event()
        object Proceed : Event()
        class DoubleValue(val value2: Double) : Event()
        object ScreenStarted : Event()
        object SocketOpened : Event()
        class WrappedValue(val config: ConfigProvider) : Event()
        class Completing(val source: SessionPayload) : Event()
        object SizeReceived : Event()
        object Reset : Event()
    }

    /**
     * Side effects attached to transitions, carried into the transition listener.
     */
    sealed class AbortReason {
        object Connect : AbortReason()
        object ObserveScreen : AbortReason()
        class Canceled(val canceler: Canceler?) : AbortReason()
        object SendHello : AbortReason()
        object ActivateFeedback : AbortReason()
        object StartStreaming : AbortReason()
        object MarkStreamed : AbortReason()
        class StoreValue(val value2: Double) : AbortReason()
        class AbortUIAndClaimAndReportCanceled(val canceler: Canceler?) : AbortReason()
        class AbortUIAndClaimAndReportError(val exception: JalleLorException) : AbortReason()
        class AbortClaimAndReportCanceled(val canceler: Canceler?) : AbortReason()
        class AbortClaimAndReportError(val exception: JalleLorException) : AbortReason()
        /**
         * Open so that Failed can extend it; an is ErrorState check matches a Failed as well.
         */
        open class ErrorState(val exception: JalleLorException) : AbortReason()
        /** Reported like ErrorState, whose name it also goes by. */
        class Failed(val error: JalleLorException) : ErrorState(error)
        class StreamedResult(val source: SessionPayload) : AbortReason()
        class EarlyResult(val source: SessionPayload) : AbortReason()
    }

    /**
     * Takes the same function shape as the other registrars, so it can be called with the builder.
     */
    object StateConfigurator :
            (StateMachine.GraphBuilder<State, Event, AbortReason>) -> Unit {
        override fun invoke(graphBuilder: StateMachine.GraphBuilder<State, Event, AbortReason>) {
            graphBuilder.registerTransitions()
        }

        private fun StateMachine.GraphBuilder<State, Event, AbortReason>.registerTransitions() {
            // Transitions leaving HelloSent
            state<State.HelloSent> {
                // SessionStarted advances to Connected; EventAction and Canceled both end in Finished
                // with their reason.
                fun startedTransition(
                        from: State.HelloSent,
                        sessionStarted: Event.SessionStarted
                ): StateMachine.Graph.State.TransitionTo<State, AbortReason> =
                        from.transitionTo(
                                State.Connected,
                                AbortReason.Connect
                        )

                // The event's error is wrapped in Failed, which the side-effect layer can treat as
                // an ErrorState.
                fun eventTransition(
                        from: State.HelloSent,
                        eventAction: Event.EventAction
                ): StateMachine.Graph.State.TransitionTo<State, AbortReason> =
                        from.transitionTo(
                                State.Finished,
                                AbortReason.Failed(eventAction.error)
                        )

                // A null canceler is passed through unchanged here; claimCanceled and
                // reportCanceled later map null to USER.
                fun canceledTransition(
                        from: State.HelloSent,
                        canceled: Event.Canceled
                ): StateMachine.Graph.State.TransitionTo<State, AbortReason> =
                        from.transitionTo(
                                State.Finished,
                                AbortReason.Canceled(canceled.canceler)
                        )

                // Matcher.any matches every instance of the class with no extra condition, so
                // SessionStarted and NewTrigger need no shared instance.
                on(
                        StateMachine.Matcher.any(Event.SessionStarted::class.java),
                        ::startedTransition
                )

                on(
                        StateMachine.Matcher.any(Event.EventAction::class.java),
                        ::eventTransition
                )

                on(
                        StateMachine.Matcher.any(Event.Canceled::class.java),
                        ::canceledTransition
                )
            }

            // Transitions leaving Connected
            state<State.Connected> {
                // Connected handles only EventAction and NewTrigger; a SessionStarted or Canceled
                // arriving here matches nothing and leaves the state unchanged.
                fun errorTransition(
                        from: State.Connected,
                        event: Event.EventAction
                ): StateMachine.Graph.State.TransitionTo<State, AbortReason> =
                        from.transitionTo(
                                State.Finished,
                                AbortReason.Failed(event.error)
                        )

                // Connected moves to Idle with ObserveScreen as its side effect.
                fun triggerTransition(
                        from: State.Connected,
                        newTrigger: Event.NewTrigger
                ): StateMachine.Graph.State.TransitionTo<State, AbortReason> =
                        from.transitionTo(
                                State.Idle,
                                AbortReason.ObserveScreen
                        )

                on(
                        StateMachine.Matcher.any(Event.EventAction::class.java),
                        ::errorTransition
                )

                // Any NewTrigger matches, whatever source it wraps.
                on(
                        StateMachine.Matcher.any(Event.NewTrigger::class.java),
                        ::triggerTransition
                )
            }
        }
    }


    // Combiners that only signal that both sources have emitted.
    private val ignoreInputFrame: suspend (InputState, CameraFrame) -> Unit = { _, _ -> }

    /**
     * The Unit input means only the fact that a SessionEvent arrived matters.
     */
    private val ignoreSessionEvent: suspend (Unit, SessionEvent) -> Unit = { _, _ -> }

    /**
     * Turns camera results into machine events; only errors act.
     */
    class CameraResultCollector(
        private val scope: CoroutineScope,
        private val owner: SessionController
    ) : FlowCollector<CameraResult> {
        override suspend fun emit(value: CameraResult) {
            // Throws CancellationException once the scope is cancelled, ending collection before a
            // stale result reaches the machine.
            scope.ensureActive()
            "Received: camera $value"

            when (value) {
                is CameraResult.ErrorResult -> {
                    // Applied on this collector's coroutine, not queued, so it does not wait
                    // behind events already in the channel.
                    owner.machine.transition(Event.EventAction(value.exception))
                }
                else -> {}
            }
        }

    }

    /**
     * Forwards each processed frame into stateHolder.cameraFrame.
     */
    class FrameProcessorCollector(
        private val owner: SessionController
    ) : FlowCollector<FrameProcessor> {
        override suspend fun emit(value: FrameProcessor) {
            owner.runSession(value.frame())
        }

    }

    class EncoderResultCollector(
        private val scope: CoroutineScope,
        private val owner: SessionController
    ) : FlowCollector<PreviewSession> {
        /**
         * Inside run, this is the PreviewSession, so snapshot below is read from it.
         */
        override suspend fun emit(value: PreviewSession) = value.run {
            scope.ensureActive()
            "Received: encoder $this"

            when (this) {
                is PreviewSession.Closed -> {
                    // A closed preview resets the machine; from a state with no Reset handler,
                    // nothing changes.
                    owner.machine.transition(Event.Reset)

                }

                is PreviewSession.CameraSnapshot -> owner.machine.transition(Event.EventAction(
                    snapshot
                ))

                else -> {}
            }

            // The when branches yield transition results, so Unit is returned explicitly to
            // satisfy emit.
            Unit
        }

    }

    /**
     * trigger must be an Event.NewTrigger; any other Event makes the cast throw ClassCastException
     * on the first emission.
     */
    class NewTriggerCollector(
        private val owner: SessionController,
        private val trigger: Event
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            // Each Unit emission queues the wrapped source once more, so the same instance can
            // enter the channel many times.
            owner.state.send((trigger as Event.NewTrigger).trigger.source)
        }
    }
}
