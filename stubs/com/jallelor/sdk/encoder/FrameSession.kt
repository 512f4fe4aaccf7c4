package com.jallelor.sdk.encoder

import android.util.Size

/**
 * Stand-in for the device's hardware video encoder (a MediaCodec session), which this JVM lacks:
 * once started it gives one codec-config output (the stream's format), then one output per frame
 * encoded, carrying the image's bytes as they come, in order, on the caller's thread.
 */
class FrameSession(private val size: Size, private val listener: Listener, private val config: FrameConfig) {
    @Volatile
    private var running = false
    private var configSent = false

    fun start() {
        running = true
        listener.onStarted()
    }

    fun isRunning() = running

    fun encode(image: ByteArray) {
        if (!running) throw EncoderException("The encoder is not running")
        if (!configSent) {
            configSent = true
            // The config output is this text, not the SPS/PPS data an AVC MediaCodec encoder gives
            // first, and each frame output is the image's own bytes, not encoded video.
            listener.onOutput(EncoderOutput(true, "${outputInfo()} q${config.quality}".toByteArray()))
        }
        listener.onOutput(EncoderOutput(false, image))
    }

    fun finish() {
        running = false
    }

    fun outputInfo() = "video/avc ${size.width}x${size.height}"

    /** What the encoder reports. */
    interface Listener {
        fun onStarted()
        fun onOutput(output: EncoderOutput)
        fun onError(e: Exception)
    }
}
