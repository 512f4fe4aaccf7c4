/*
 * Wires one face capture session together and returns its controller, whose coroutine scope owns
 * every job launched here. Camera, encoder, capture and face analysis share state flows for the
 * camera frame, its sizes and the server's config, so each reader waits with filterNotNull until
 * another part fills them. A reply carrying config from the socket releases the coroutine that
 * builds the face session, its presenter and the screen's flows. Encoded uploads go out over the
 * socket and drive the progress display, while the server's replies become Results for the
 * streamer. The first outcome given to report tears the whole session down in a fixed order.
 */
package com.jallelor.sdk.collect

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import com.jallelor.sdk.SessionRegistry
import com.jallelor.sdk.api.FrameSink
import com.jallelor.sdk.api.SocketTransport
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraImage
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.capture.FrameCapture
import com.jallelor.sdk.capture.MessageDispatcher
import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.core.SessionPayload
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.crop.CameraCommand
import com.jallelor.sdk.crop.CameraResult
import com.jallelor.sdk.crop.CaptureEvent
import com.jallelor.sdk.crop.ClientMessage
import com.jallelor.sdk.crop.FaceEvents
import com.jallelor.sdk.crop.FrameMessage.SendFrame
import com.jallelor.sdk.crop.ProcessResult
import com.jallelor.sdk.crop.Result
import com.jallelor.sdk.dependencies.Dependencies
import com.jallelor.sdk.encoder.FrameConfig
import com.jallelor.sdk.flow.CountdownCompleteAction
import com.jallelor.sdk.flow.PreviewSession
import com.jallelor.sdk.flow.WhileLoopCoroutine
import com.jallelor.sdk.flow2.CameraController
import com.jallelor.sdk.flow2.CaptureController
import com.jallelor.sdk.flow2.CaptureSessionFlows
import com.jallelor.sdk.flow2.ConnectionConfig
import com.jallelor.sdk.flow2.EncoderTypeLambda
import com.jallelor.sdk.flow2.FrameProcessor
import com.jallelor.sdk.model.Message
import com.jallelor.sdk.network.model.proto.AckMessageOuterClass.AckMessage
import com.jallelor.sdk.payload.BatteryLevelSignal
import com.jallelor.sdk.payload.ConnectionStateHandler
import com.jallelor.sdk.payload.LowRamSignal
import com.jallelor.sdk.session.UploadFrameMessage
import com.jallelor.sdk.session.event.ErrorEvent
import com.jallelor.sdk.socket.ConfigJsonReader
import com.jallelor.sdk.socket.ProtoJsonConverter
import com.jallelor.sdk.socket.ResultHandler
import com.jallelor.sdk.socket.SocketConnection
import com.jallelor.sdk.socket.TimeoutHandler
import com.jallelor.sdk.wiring.CallbackSender
import com.jallelor.sdk.wiring.ConnectionState
import com.jallelor.sdk.wiring.FrameCollector
import com.jallelor.sdk.wiring.FrameRelay
import com.jallelor.sdk.wiring.Pipeline
import com.jallelor.sdk.wiring.ProviderFactory
import com.jallelor.sdk.wiring.Releaser
import com.jallelor.sdk.wiring.TotalSentBytesReporter
import com.jallelor.sdk.analytics.Telemetry
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.crop.ExposureState
import com.jallelor.sdk.crop.toFaceState
import com.jallelor.sdk.crop.toInterruptReason
import com.jallelor.sdk.extends_.CaptureController as RenderOwner
import com.jallelor.sdk.extends_.CaptureSession as RenderSession
import com.jallelor.sdk.extends_.FrameCollector as RenderLoop
import com.jallelor.sdk.face.FaceState
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.flow.ScreenOrientationHelper
import com.jallelor.sdk.flow2.CapturePresenter
import com.jallelor.sdk.flow2.FaceAnalysisScope
import com.jallelor.sdk.flow2.FaceFeatureCollector
import com.jallelor.sdk.flow2.FaceFeatureProcessor
import com.jallelor.sdk.flow2.FaceRectReporter
import com.jallelor.sdk.flow2.FaceSession
import com.jallelor.sdk.flow2.FaceSessionFactory
import com.jallelor.sdk.flow2.LightingDetectorUpdate
import com.jallelor.sdk.flow2.ProgressUpdater
import com.jallelor.sdk.flow2.StateCollector
import com.jallelor.sdk.ui.CaptureConfig
import jallelor.faceengine.FaceEngine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.yield
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.util.logging.Logger

/**
 * The start of a face capture session: the camera, the encoder and the capture over the pipeline,
 * the socket to the server in the setting jallelor.server.url, the session's machine and the
 * capture [screen], set going. The camera's rendered [frames] give the capture its frames,
 * [targetFrames] of them, under the host's options [status]. The server's answers pass through a
 * [MessageDispatcher] and its config reaches the session through [ConfigJsonReader]. The host hears
 * the outcome through [report]; the session ends with it.
 */
internal object SessionStart {
    /**
     * Returns at once, with all the work launched in the controller's scope. The progress math
     * divides by targetFrames, so callers pass a positive count.
     */
    fun start(screen: PreviewSession, frames: Flow<CameraImage>, targetFrames: Int, status: ConnectionConfig.CaptureOptions, report: (Any) -> Unit): SessionController {
        val app = screen.applicationContext
        val logger = Logger.getLogger("FaceSession")
        // Null until set. Every reader here waits with filterNotNull, so nothing that depends on
        // the camera frame runs before the first frame exists.
        val session = MutableStateFlow<CameraFrame?>(null)
        val sizes = MutableStateFlow<android.util.Size?>(null)
        // Set only in the socket callback when a reply carries config. The face session's
        // coroutine suspends until its first non-null value.
        val config = MutableStateFlow<ConfigProvider?>(null)
        SessionRegistry.callback = true
        // Completed from the controller's report callback. CompletableDeferred ignores later
        // completions, so only the first outcome starts teardown, though report itself runs for
        // every outcome.
        val reported = CompletableDeferred<Any>()
        val providers = ProviderFactory()
        // Its current() value holds the byte counter that the upload loop adds each sent frame's
        // size to.
        val streamed = providers.getPreview().previewValues
        val signals = listOf(BatteryLevelSignal(app), LowRamSignal(app), CallbackSender(setOf(ConnectionState.Connected)),
            TotalSentBytesReporter(streamed), ConnectionStateHandler("stream_time_ms", providers.getCapture().primaryImages))
        // The controller is also the CoroutineScope of every launch below, so cancelling it at
        // teardown cancels them all.
        val controller = SessionController(app, screen, { report(it); reported.complete(it) }, signals, SessionController.StateHolder(session, sizes, config))
        val pipeline = Pipeline(providers)
        val configs = MutableStateFlow<CameraConfig?>(null)
        val cameraResults = MutableSharedFlow<CameraResult>(extraBufferCapacity = 8)
        // The replay of 20 lets a collector that subscribes later, such as the face analysis,
        // still receive the last 20 camera commands.
        val commands = MutableSharedFlow<CameraCommand>(replay = 20)
        val texture = SurfaceTexture(0)
        // The same texture is handed to the camera twice: once inside its Available state and once
        // as its own flow.
        val camera = CameraController(app, session, sizes, MutableStateFlow(CameraController.State.Available(texture)), cameraResults,
            MutableSharedFlow<Unit>(), FrameCollector(pipeline), configs, MutableStateFlow(texture), commands,
            ConnectionConfig.Config(ConnectionConfig.Facing.FRONT), Dependencies())
        val sendFrames = MutableSharedFlow<SendFrame>(extraBufferCapacity = 16)
        val events = MutableSharedFlow<Any>(replay = 10)
        // Encoded frames wait here for the upload coroutine below, which sends each one over the
        // socket. The buffer of 64 keeps the encoder from suspending while a send is slow.
        val uploads = MutableSharedFlow<UploadFrameMessage>(extraBufferCapacity = 64)
        val debug = com.jallelor.sdk.flow2.PreviewSession(com.jallelor.sdk.flow2.PreviewSession.DebugSettings(true))
        // The unchecked cast lets the lambda be called as a suspend function of a String. It is
        // only invoked through the wrapper passed to FrameProcessor.
        @Suppress("UNCHECKED_CAST") val encoderType = EncoderTypeLambda(debug, null) as suspend (String) -> Unit
        val encoder = FrameProcessor(app, session, sizes, MutableStateFlow(FrameConfig(80)), { encoderType(it) }, sendFrames, events, uploads, FrameRelay(pipeline))
        val errors = MutableSharedFlow<ProcessResult>(extraBufferCapacity = 8)
        // The camera configs reach the capture with nulls dropped and are shared eagerly in the
        // controller's scope with a replay of one, so a late collector gets the latest config.
        // Capture failures go to errors, which ScannerCollector hands to the controller.
        val capture = CaptureController(app, FrameCapture(frames, sendFrames, targetFrames), status,
            config, session, configs.filterNotNull().shareIn(controller, SharingStarted.Eagerly, 1), errors, Releaser(pipeline))

        // The face analysis: the lighting over the server's config, the camera's configs and commands,
        // and the face's feature from the render loop.
        val exposure = MutableSharedFlow<ExposureState>(replay = 1, extraBufferCapacity = 16)
        // Whatever the analysis emits on exposure is split below: lighting model errors go to the
        // session and every other state goes to the screen.
        val analysis = FaceAnalysisScope(app, config, exposure, configs, commands, Telemetry())
        val extractor = FaceFeatureProcessor(RenderLoop(RenderOwner(RenderSession(pipeline))))
        val faceSessions = FaceSessionFactory()
        // Starts at NO_FACE and follows the face session's events. The analysis loop reads it to
        // decide when to extract a feature.
        val faceState = MutableStateFlow(FaceState.NO_FACE)
        // Completed only after the server config arrives. The upload loop awaits it, and teardown
        // stops the presenter only if it was ever completed.
        val presenter = CompletableDeferred<CapturePresenter>()
        // The server address is read from a system property each time a session starts.
        val transport = SocketTransport(System.getProperty("jallelor.server.url"), app, ConnectionConfig.ClientSettings(emptyList(), 10))

        // What the screen shows: the camera's picture, the session's texts and debug lines, the preview size, the upload's progress and the frames sent.
        val progress = MutableStateFlow<Any?>(FaceEvents.ProgressState(0))
        // The replay of 64 lets the screen, which binds later, still see up to 64 earlier
        // brightness and frame events.
        val shown = MutableSharedFlow<Any?>(replay = 64)
        // The face session, its presenter and the screen's binding start once the server's config has come.
        controller.launch {
            // Suspends until the socket callback stores the first config. Everything after this in
            // the coroutine depends on it.
            val serverConfig = config.filterNotNull().first()
            // Each preview frame the face session produces is logged, then sent over the socket as
            // the bytes of its string form.
            val face = FaceSession(app, faceSessions, serverConfig.faceConfig, FlowCollector {
                logger.info("Client: preview frame $it")
                transport.sendFrame(it.toString().toByteArray())
            })
            val capturing = CapturePresenter(app, screen.progressView, face, null, initialState = CapturePresenter.FlowState.DoStateType)
            // UNDISPATCHED runs both collectors up to their first suspension before the next line.
            // This puts them in place before the presenter is published and the face session
            // starts.
            controller.launch(start = CoroutineStart.UNDISPATCHED) { PreviewSession.eventHub().captureEvents().collect(StateCollector(capturing, capturing)) }
            // Capture starts once, when the presenter's capture first reports ready, because first
            // stops collecting after the first match.
            controller.launch(start = CoroutineStart.UNDISPATCHED) { capturing.capture.first { it.isReady() }; capture.start() }
            presenter.complete(capturing)
            face.launch { face.events.collect { faceState.value = it.toFaceState() } }
            // Waits for the first camera frame, then starts the preview frames with the live sizes
            // and a screen orientation read once here.
            face.launchPreviewFrames(session.filterNotNull().first(), serverConfig, sizes.filterNotNull(), MutableStateFlow(ScreenOrientationHelper.getScreenOrientation(app)))
            val reporter = FaceRectReporter(face, serverConfig)
            // Conflate drops frames that arrive while one is still being processed, so the
            // analysis always works on the newest frame.
            analysis.launch {
                var feature: FaceFeature? = null
                var brightness: Double? = null
                frames.conflate().collect { frame ->
                    FaceEngine.process(frame.bitmap, reporter)
                    // The feature is extracted at most once, on the first frame seen while the
                    // face is READY. If extraction returns null, later READY frames try again, and
                    // until then matchFeature gets null.
                    if (feature == null && faceState.value == FaceState.READY)
                        feature = extractor.extractFeature(frame.bitmap)?.also { FaceFeatureCollector(debug).collectFeature(it) }
                    analysis.matchFeature(frame.bitmap, feature)
                    // Only the last line of the analysis label becomes the lighting text.
                    analysis.label?.lines()?.last()?.let { LightingDetectorUpdate(debug).run("Lighting: $it") }
                    // Brightness is emitted only when it changes: readings of 0.42, 0.42 and then
                    // 0.5 emit 0.42 and 0.5.
                    analysis.getBrightness()?.takeIf { it != brightness }?.let { shown.emit(CaptureEvent.StepEvent.Brightness(it.also { brightness = it })) }
                }
            }
            // The stateIn initial values are what the screen sees before real ones arrive: a front
            // camera at 0f, a 1x1 size and a 1x1 bitmap. The config's stateIn without a start mode
            // suspends for a first value, which is already present here. The status text puts the
            // connection state's label from TEXTS, blank if the state is not listed, ahead of the
            // debug lines and trims the result; Streaming with the lines ["a"] gives "Capturing,
            // hold still\na".
            screen.flows = CaptureSessionFlows(status, shown,
                session.filterNotNull().stateIn(controller, SharingStarted.Eagerly, CameraFrame(com.jallelor.sdk.cameray.Camera.FRONT, 0f)),
                sizes.filterNotNull().stateIn(controller, SharingStarted.Eagerly, android.util.Size(1, 1)), MutableSharedFlow(),
                config.filterNotNull().stateIn(controller),
                MutableStateFlow(null), MutableStateFlow(null), progress, MutableStateFlow(null), face.events,
                faceState.map { it.toInterruptReason() }.stateIn(controller, SharingStarted.Eagerly, CaptureEvent.InterruptReason.NO_TARGET),
                MutableStateFlow(FaceEvents.FrameStamp()), shown,
                MutableSharedFlow(), MutableSharedFlow(), MutableSharedFlow(), MutableSharedFlow(), MutableSharedFlow(), MutableSharedFlow(),
                combine(controller.connectionState, debug.events.map { it.lines }.onStart { emit(emptyList()) }) { state, lines ->
                    (listOf(TEXTS[state] ?: "") + lines).joinToString("\n").trim() }.stateIn(controller, SharingStarted.Eagerly, ""),
                frames.map { it.bitmap }.stateIn(controller, SharingStarted.Eagerly, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
            WhileLoopCoroutine(screen, this)
        }
        controller.launch {
            var index = 0
            // index counts sent frames from 0 and tags each FrameEvent shown on the screen.
            sendFrames.collect { shown.emit(CaptureEvent.FrameEvent(index++, it.cameraFrame, it.cameraFrame.timestamp)) }
        }

        // The socket: the session's messages out, the server's acks and result in, as the streamer's results.
        val streamer = StreamerCollector(logger, controller)
        // runBlocking holds the socket's calling thread until the streamer has taken the result,
        // so results reach it in the order the callbacks arrive.
        val toStreamer: (Result) -> Unit = { runBlocking { streamer.emit(it) } }
        val connection = SocketConnection(toStreamer)
        // Routes messages by class: a response envelope goes to a ResultHandler, and an error
        // info's reason goes to a TimeoutHandler on the connection.
        val dispatcher = MessageDispatcher(hashMapOf(
            Message.ResponseEnvelope::class to { it: Message -> ResultHandler(it as Message.ResponseEnvelope) },
            Message.ErrorInfo::class to { it: Message -> TimeoutHandler(connection)((it as Message.ErrorInfo).reason) }))
        transport.connect(object : FrameSink.FrameCallback {
            // Opening the socket reports Result.Idle to the streamer.
            override fun onStart() = toStreamer(Result.Idle)
            override fun onStop() {}
            override fun onMessage(audioData: ByteArray) {
                dispatcher.dispatch(Message.ResponseEnvelope)
                // The payload struct of the AckMessage is turned into JSON. Only the first of
                // result, session and config found is acted on, checked in that order.
                val reply = ProtoJsonConverter.structToJson(AckMessage.parseFrom(audioData).payload.structValue)
                logger.info("Server: $reply")
                when {
                    // A result gives two Results in a row: Stopped, then the Payload.
                    reply.has("result") -> listOf(Result.Stopped, Result.Payload(SessionPayload(reply))).forEach(toStreamer)
                    reply.has("session") -> toStreamer(Result.Started)
                    // Storing the config releases the face session coroutine above. The same
                    // config is also forwarded to the streamer, wrapped in a Result.
                    reply.has("config") -> toStreamer(Result.Wrapped(ConfigJsonReader.read(reply.getJSONObject("config")).also { config.value = it }))
                }
            }
            // Warnings reach the TimeoutHandler through the dispatcher.
            override fun reportWarning(text: String) = dispatcher.dispatch(Message.ErrorInfo(text))
            // Socket errors end as a Failure holding a NetworkException.
            override fun reportError(errorTitleMessage: String) = toStreamer(Result.Failure(NetworkException(app, errorTitleMessage)))
        })
        controller.launch {
            controller.sessionFlows.clientUpdatesFlow.collect {
                val message = when (it) {
                    is ClientMessage.ClientStart -> JSONObject().put("start", it.coreState)
                    ClientMessage.EmptyMessage -> JSONObject()
                }.toString()
                logger.info("Client: $message")
                transport.sendFrame(message.toByteArray())
            }
        }
        controller.launch {
            // sent counts uploaded frames, and started marks when the loop began, which gives
            // ProgressUpdater its elapsed milliseconds.
            var sent = 0
            val started = System.currentTimeMillis()
            uploads.collect {
                logger.info("Client: frame of ${it.frame.bytes.size} bytes")
                transport.sendFrame(it.frame.bytes)
                // Adds this frame's size to the running total that TotalSentBytesReporter was
                // given.
                streamed.current()!!.sentBytes().addAndGet(it.frame.bytes.size.toLong())
                // Progress is sent divided by targetFrames, capped at 1. With targetFrames 20, the
                // 5th frame gives 0.25 and the 25th stays at 1.0.
                progress.value = FaceEvents.ProgressState(minOf(1.0, ++sent / targetFrames.toDouble()))
                // On the first frame this suspends the loop until the face session has been built.
                val capturing = presenter.await()
                // Scales min(sent, targetFrames) to the progress view's maximum: 5 of 20 frames
                // with a maximum of 100 gives 25.
                capturing.getTarget().level = minOf(sent, targetFrames) * capturing.getProgressView().maxProgress() / targetFrames
                // sent - 1 is the zero-based index of the frame just sent.
                ProgressUpdater(capturing, CaptureConfig(android.R.color.holo_green_light), sent - 1, (System.currentTimeMillis() - started).toInt()).run(capturing)
            }
        }
        // The lighting's exposure states go to the screen, its errors to the session.
        controller.launch {
            exposure.collect {
                // A LightingModelError becomes an UnexpectedErrorException on errors. Any other
                // exposure state is applied to the screen.
                if (it is ExposureState.LightingModelError) errors.emit(ProcessResult.ErrorResult(UnexpectedErrorException(app, it.throwable)))
                else screen.applySettings(it)
            }
        }

        // The session's own events: errors, sizes, readiness, the countdown, the capture and the end.
        controller.launch { cameraResults.collect(SessionController.CameraResultCollector(controller, controller)) }
        controller.launch { errors.collect(ScannerCollector(logger, controller)) }
        controller.launch {
            // Error events on the encoder's events flow become CameraSnapshots for the
            // controller's encoder collector.
            events.filterIsInstance<ErrorEvent>().map { com.jallelor.sdk.crop.PreviewSession.CameraSnapshot(it.exception) }
                .collect(SessionController.EncoderResultCollector(controller, controller))
        }
        controller.launch { sizes.filterNotNull().collect(SizeCollector(controller)) }
        controller.launch { FlowCollectContinuation(controller, Event.NewTrigger(Event.Proceed))(this) }
        // Waits for the screen state to become true once, then runs the countdown action.
        controller.launch { screen.state.flow.first { it }; CountdownCompleteAction(screen)(this) }
        controller.launch {
            // Each COUNTDOWN_COMPLETE becomes NewTrigger(Proceed), which NewTransition moves from
            // Active to Idle.
            PreviewSession.eventHub().captureEvents().filter { it == CaptureEvent.COUNTDOWN_COMPLETE }.map {}
                .collect(SessionController.NewTriggerCollector(controller, Event.NewTrigger(Event.Proceed)))
        }
        controller.launch {
            // Teardown after the first outcome. It closes the socket, sends DISPOSE to the
            // capture-event listeners and yields so they can run. Then it stops the parts, and
            // stops the presenter and its session only if the config ever arrived. Last, it
            // cancels the controller, which ends every coroutine launched here, this one included.
            reported.await()
            transport.close("done")
            PreviewSession.eventHub().captureEvents().emit(CaptureEvent.DISPOSE)
            yield()
            listOf(capture, encoder, camera, analysis, extractor, faceSessions).forEach { it.stop() }
            if (presenter.isCompleted) presenter.await().let { it.session.stop(); it.stop() }
            controller.cancel()
        }
        return controller
    }

    /**
     * Status line labels by connection state. States not listed here show an empty label.
     */
    private val TEXTS = mapOf(ConnectionState.Connected to "Connected", ConnectionState.Streaming to "Capturing, hold still", ConnectionState.Streamed to "Sent, waiting for the result")
}
