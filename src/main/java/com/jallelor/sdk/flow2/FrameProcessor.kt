/*
 * Turns camera frames into encoded chunks, uploads them and reports session events. Whenever
 * camera, settings and preview size are all present, a new FrameSession starts; incoming SendFrame
 * messages are encoded by the current session and timed through a FIFO queue. Encoder outputs come
 * back through the listener into an unbounded flow, where codec-config outputs are kept as a
 * header and every later output is prefixed with it and uploaded. Counters shared by these
 * coroutines decide when the target is reached, which finishes the session and emits
 * CompletedEvent.
 */
package com.jallelor.sdk.flow2

import android.content.Context
import android.util.Size
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.encoder.EncoderException
import com.jallelor.sdk.encoder.EncoderOutput
import com.jallelor.sdk.encoder.FrameConfig
import com.jallelor.sdk.encoder.FrameSession
import com.jallelor.sdk.pipeline.FrameSink
import com.jallelor.sdk.crop.SessionState
import com.jallelor.sdk.session.UploadFrame
import com.jallelor.sdk.session.UploadFrameMessage
import com.jallelor.sdk.session.event.CompletedEvent
import com.jallelor.sdk.session.event.ErrorEvent
import com.jallelor.sdk.session.event.StartedEvent
import com.jallelor.sdk.crop.FrameMessage.SendFrame
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.FrameStatistics
import com.jallelor.sdk.utils.LinkedSample
import com.jallelor.sdk.utils.logTag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import java.io.ByteArrayOutputStream
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

internal class FrameProcessor(
    internal val context: Context,
    private val cameraSource: StateFlow<CameraFrame?>,
    private val previewSize: StateFlow<Size?>,
    private val settings: StateFlow<FrameConfig?>,
    private val formatCollector: FlowCollector<String>,
    private val frameInput: SharedFlow<SendFrame>,
    internal val eventFlow: MutableSharedFlow<Any>,
    private val uploadFlow: MutableSharedFlow<UploadFrameMessage>,
    private val frameSink: FrameSink,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher), SessionState {

    /**
     * Stays null until the first session has started, and frames that arrive meanwhile are
     * dropped.
     */
    private var encoder: FrameSession? = null
    private var targetFrameCount: Int = 0
    /**
     * Holds the latest codec-config output, which is prepended to every non-config output after
     * it.
     */
    private var lastOutput: EncoderOutput? = null
    /**
     * Counts non-config outputs since the session started. For example, with a target of 3, the
     * fourth output gets index 4, which is greater than 3, so it is uploaded as supplementary.
     */
    private var frameIndex: Int = 0
    /**
     * Counts only non-supplementary frames submitted to the session, and is compared with the
     * target to detect completion.
     */
    private var frameNumber: Int = 0

    /**
     * Each output polls one entry in submit order, which pairs it with the start time and camera
     * timestamp of its frame.
     */
    private val queue: Queue<FrameData> = LinkedBlockingQueue()
    /**
     * The buffer is unbounded so that the non-suspending tryEmit in the encoder callback always
     * has room.
     */
    private val outputFlow = MutableSharedFlow<EncoderOutput>(extraBufferCapacity = Int.MAX_VALUE)
    private val frameLinkedSample = LinkedSample(100)
    private val nanosPerSecond = 1E9

    private val listener = object : FrameSession.Listener {
        override fun onStarted() {
            logTag()
        }

        override fun onOutput(output: EncoderOutput) {
            logTag()
            outputFlow.tryEmit(output)
        }

        override fun onError(e: Exception) {
            // emit suspends and the callback does not, so the error event is sent from a new
            // coroutine.
            launch { eventFlow.emit(ErrorEvent(UnexpectedErrorException(context, e))) }
        }
    }

    init {
        launch {
            frameInput.collect { frame ->
                val config = settings.value ?: return@collect
                val session = encoder ?: return@collect
                processFrame(frame, config, session)
            }
        }
        // A new session is started whenever camera, settings and preview size are all available
        launch {
            // This fires again whenever any of the three values changes, and each time a new
            // session replaces encoder.
            combine(
                combine(cameraSource.filterNotNull(), settings.filterNotNull()) { _, _ -> },
                previewSize.filterNotNull()
            ) { _, _ -> }.collect { startSession() }
        }
        launch {
            outputFlow.collect { output ->
                if (output.isCodecConfig) {
                    lastOutput = output
                    return@collect
                }
                frameIndex++
                val header = lastOutput
                // For example, a 20-byte header and a 500-byte output give 520 bytes to upload.
                val bytes = if (header != null) concat(header.bytes, output.bytes) else output.bytes
                uploadBytes(bytes, frameIndex > targetFrameCount)
            }
        }
    }

    override fun doStop() {
        // Does nothing if no session was ever started.
        launch { encoder?.finish() }
    }

    override fun handleCoroutineException(context: CoroutineContext, ex: Throwable) {
        // tryEmit is used because this handler cannot suspend.
        eventFlow.tryEmit(ErrorEvent(UnexpectedErrorException(this.context, ex)))
        super.handleCoroutineException(context, ex)
    }

    private suspend fun processFrame(
        frameData: SendFrame,
        frameSettings: FrameConfig,
        session: FrameSession
    ) {
        // The target is known before the frame's output, which is judged against it, can arrive.
        targetFrameCount = frameData.targetFrameCount
        // Only frames that the running session encodes are queued, one for each output to come.
        if (session.isRunning()) {
            queue.offer(FrameData(
                System.nanoTime(),
                frameData.cameraFrame.timestamp,
                frameData.supplementary
            ))
            try {
                // Supplementary frames are encoded but don't advance the count. With a target of
                // 2, the frames normal, supplementary, normal give counts 1, 1 and 2, so
                // completion follows the third frame.
                if (!frameData.supplementary) frameNumber++
                logTag()
                session.encode(frameData.cameraFrame.toImage(frameSettings.quality))
            } catch (e: EncoderException) {
                // The failure is reported, and the completion check below still runs for this
                // frame.
                eventFlow.emit(ErrorEvent(UnexpectedErrorException(context, e)))
            }
        }

        // Completion needs an exact match, and comes once: a finished session no longer runs.
        if (frameNumber != frameData.targetFrameCount || !session.isRunning()) return

        // The session is finished before CompletedEvent is sent.
        session.finish()
        eventFlow.emit(CompletedEvent)
    }

    private suspend fun recordElapsed(startTime: Long) {
        // Elapsed time in seconds since the frame was queued
        val elapsedTime = (System.nanoTime() - startTime) / nanosPerSecond
        frameLinkedSample.addSample(elapsedTime)
        // Statistics are pushed to the sink after every uploaded output.
        frameSink.renderFrame(FrameStatistics(
            frameLinkedSample.avg,
            frameLinkedSample.min,
            frameLinkedSample.max,
            frameLinkedSample.sd
        ))
    }

    private suspend fun uploadBytes(bytes: ByteArray, supplementary: Boolean) {
        // An output with no queued frame is dropped, without timing or upload.
        val frameData = queue.poll() ?: return
        recordElapsed(frameData.time)
        uploadFlow.emit(UploadFrameMessage(UploadFrame(bytes, supplementary, frameData.frameTimestamp, frameData.supplementary)))
    }

    private suspend fun startSession() {
        val size = previewSize.value ?: return
        val config = settings.value ?: return
        logTag()
        // The session replaced is finished, and the new one counts its own frames and outputs.
        encoder?.finish()
        frameNumber = 0
        frameIndex = 0
        val session = FrameSession(size, listener, config)
        session.start()
        // The sink is paused each time a session starts.
        frameSink.pause()
        // The new session's output info is published as a string before StartedEvent.
        formatCollector.emit(session.outputInfo().toString())
        // encoder is set only after start succeeds, so frames are ignored until the session is
        // ready.
        encoder = session
        eventFlow.emit(StartedEvent)
    }

    companion object {
        /**
         * Returns a new array holding the first array's bytes followed by the second's.
         */
        private fun concat(first: ByteArray, second: ByteArray): ByteArray {
            val stream = ByteArrayOutputStream()
            stream.write(first)
            stream.write(second)
            return stream.toByteArray()
        }
    }
}
