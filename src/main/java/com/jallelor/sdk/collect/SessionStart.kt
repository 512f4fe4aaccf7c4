package com.jallelor.sdk.collect

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import com.jallelor.sdk.SessionRegistry
import com.jallelor.sdk.api.FrameSink
import com.jallelor.sdk.api.SocketTransport
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraConfig2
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
import kotlinx.coroutines.CompletableDeferred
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
    fun start(screen: PreviewSession, frames: Flow<CameraConfig2>, targetFrames: Int, status: ConnectionConfig.ResultStatus, report: (Any) -> Unit): SessionController {
        val app = screen.applicationContext
        val logger = Logger.getLogger("FaceSession")
        val session = MutableStateFlow<CameraFrame?>(null)
        val sizes = MutableStateFlow<android.util.Size?>(null)
        val config = MutableStateFlow<ConfigProvider?>(null)
        SessionRegistry.callback = true
        val reported = CompletableDeferred<Any>()
        val providers = ProviderFactory()
        val streamed = providers.getPreview().previewValues
        val signals = listOf(BatteryLevelSignal(app), LowRamSignal(app), CallbackSender(setOf(ConnectionState.Connected)),
            TotalSentBytesReporter(streamed), ConnectionStateHandler("stream_time_ms", providers.getCapture().primaryImages))
        val controller = SessionController(app, screen, { report(it); reported.complete(it) }, signals, SessionController.StateHolder(session, sizes, config))
        val pipeline = Pipeline(providers)
        val configs = MutableStateFlow<CameraConfig?>(null)
        val cameraResults = MutableSharedFlow<CameraResult>(extraBufferCapacity = 8)
        val texture = SurfaceTexture(0)
        val camera = CameraController(app, session, sizes, MutableStateFlow(CameraController.State.Available(texture)), cameraResults,
            MutableSharedFlow<Unit>(), FrameCollector(pipeline), configs, MutableStateFlow(texture), MutableSharedFlow<CameraCommand>(replay = 20),
            ConnectionConfig.Config(ConnectionConfig.Facing.FRONT), Dependencies())
        val sendFrames = MutableSharedFlow<SendFrame>(extraBufferCapacity = 16)
        val events = MutableSharedFlow<Any>(replay = 10)
        val uploads = MutableSharedFlow<UploadFrameMessage>(extraBufferCapacity = 64)
        val debug = com.jallelor.sdk.flow2.PreviewSession(com.jallelor.sdk.flow2.PreviewSession.DebugSettings(true))
        @Suppress("UNCHECKED_CAST") val encoderType = EncoderTypeLambda(debug, null) as suspend (String) -> Unit
        val encoder = FrameProcessor(app, session, sizes, MutableStateFlow(FrameConfig(80)), { encoderType(it) }, sendFrames, events, uploads, FrameRelay(pipeline))
        val errors = MutableSharedFlow<ProcessResult>(extraBufferCapacity = 8)
        val capture = CaptureController(app, FrameCapture(frames, sendFrames, targetFrames), status,
            config, session, configs.filterNotNull().shareIn(controller, SharingStarted.Eagerly, 1), errors, Releaser(pipeline))

        // What the screen shows: the camera's picture, the session's texts and debug lines, the preview size, the upload's progress and the frames sent.
        val progress = MutableStateFlow<Any?>(FaceEvents.ProgressState(0))
        val shown = MutableSharedFlow<Any?>(replay = 64)
        // The screen is bound once the server's config has come.
        controller.launch {
            screen.flows = CaptureSessionFlows(status, shown,
                session.filterNotNull().stateIn(controller, SharingStarted.Eagerly, CameraFrame(com.jallelor.sdk.cameray.Camera.FRONT, 0f)),
                sizes.filterNotNull().stateIn(controller, SharingStarted.Eagerly, android.util.Size(1, 1)), MutableSharedFlow(),
                config.filterNotNull().stateIn(controller),
                MutableStateFlow(null), MutableStateFlow(null), progress, MutableStateFlow(null), MutableSharedFlow(),
                MutableStateFlow(CaptureEvent.InterruptReason.READY), MutableStateFlow(FaceEvents.FrameStamp()), shown,
                MutableSharedFlow(), MutableSharedFlow(), MutableSharedFlow(), MutableSharedFlow(), MutableSharedFlow(), MutableSharedFlow(),
                combine(controller.connectionState, debug.events.map { it.lines }.onStart { emit(emptyList()) }) { state, lines ->
                    (listOf(TEXTS[state] ?: "") + lines).joinToString("\n").trim() }.stateIn(controller, SharingStarted.Eagerly, ""),
                frames.map { it.bitmap }.stateIn(controller, SharingStarted.Eagerly, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
            WhileLoopCoroutine(screen, this)
        }
        controller.launch {
            var index = 0
            sendFrames.collect { shown.emit(CaptureEvent.FrameEvent(index++, it.cameraFrame, it.cameraFrame.timestamp)) }
        }

        // The socket: the session's messages out, the server's acks and result in, as the streamer's results.
        val transport = SocketTransport(System.getProperty("jallelor.server.url"), app, ConnectionConfig.ClientSettings(emptyList(), 10))
        val streamer = StreamerCollector(logger, controller)
        val toStreamer: (Result) -> Unit = { runBlocking { streamer.emit(it) } }
        val connection = SocketConnection(toStreamer)
        val dispatcher = MessageDispatcher(hashMapOf(
            Message.ResponseEnvelope::class to { it: Message -> ResultHandler(it as Message.ResponseEnvelope) },
            Message.ErrorInfo::class to { it: Message -> TimeoutHandler(connection)((it as Message.ErrorInfo).reason) }))
        transport.connect(object : FrameSink.FrameCallback {
            override fun onStart() {}
            override fun onStop() = toStreamer(Result.Idle)
            override fun sendAudio(audioData: ByteArray) {
                dispatcher.dispatch(Message.ResponseEnvelope)
                val reply = ProtoJsonConverter.structToJson(AckMessage.parseFrom(audioData).payload.structValue)
                logger.info("Server: $reply")
                when {
                    reply.has("result") -> listOf(Result.Stopped, Result.Payload(SessionPayload(reply))).forEach(toStreamer)
                    reply.has("session") -> toStreamer(Result.Started)
                    reply.has("config") -> toStreamer(Result.Wrapped(ConfigJsonReader.read(reply.getJSONObject("config")).also { config.value = it }))
                }
            }
            override fun reportWarning(text: String) = dispatcher.dispatch(Message.ErrorInfo(text))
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
            var sent = 0
            uploads.collect {
                logger.info("Client: frame of ${it.frame.bytes.size} bytes")
                transport.sendFrame(it.frame.bytes)
                streamed.current()!!.sentBytes().addAndGet(it.frame.bytes.size.toLong())
                progress.value = FaceEvents.ProgressState(minOf(1.0, ++sent / targetFrames.toDouble()))
            }
        }

        // The session's own events: errors, sizes, readiness, the countdown, the capture and the end.
        controller.launch { cameraResults.collect(SessionController.CameraResultCollector(controller, controller)) }
        controller.launch { errors.collect(ScannerCollector(logger, controller)) }
        controller.launch {
            events.filterIsInstance<ErrorEvent>().map { com.jallelor.sdk.crop.PreviewSession.CameraSnapshot(it.exception) }
                .collect(SessionController.EncoderResultCollector(controller, controller))
        }
        controller.launch { sizes.filterNotNull().collect(SizeCollector(controller)) }
        controller.launch { FlowCollectContinuation(controller, Event.NewTrigger(Event.Proceed))(this) }
        controller.launch { screen.state.flow.first { it }; CountdownCompleteAction(screen)(this) }
        controller.launch {
            PreviewSession.eventHub().captureEvents().filter { it == CaptureEvent.COUNTDOWN_COMPLETE }.map {}
                .collect(SessionController.NewTriggerCollector(controller, Event.NewTrigger(Event.Proceed)))
        }
        controller.launch { PreviewSession.eventHub().captureEvents().first { it == CaptureEvent.RECORD }; capture.start() }
        controller.launch {
            reported.await()
            transport.close("done")
            listOf(capture, encoder, camera).forEach { it.stop() }
            controller.cancel()
        }
        return controller
    }

    private val TEXTS = mapOf(ConnectionState.Connected to "Connected", ConnectionState.Streaming to "Capturing, hold still", ConnectionState.Streamed to "Sent, waiting for the result")
}
