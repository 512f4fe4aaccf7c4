/*
 * Each matchFeature call stores the bitmap and puts its mean grey level on the FrameLight that the
 * base FrameProcessor was also given. It then runs processFrame, tells the listener if the ready
 * flag flipped, detects a face and keeps the confidence. The setters forward camera values to the
 * base class.
 */
package com.jallelor.sdk.processing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.jallelor.sdk.analysis.MatchResult
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.ExifData
import com.jallelor.sdk.cameray.FrameSource
import com.jallelor.sdk.core.TelemetryReporter
import com.jallelor.sdk.face.FaceDetector
import com.jallelor.sdk.face.model.FaceFeature

/**
 * The lighting and face analysis of one camera config and one configuration: each frame's light
 * (its mean grey level) goes through the exposure model, and the face in it is matched against a
 * feature. The camera's EXIF values, focal length (F) and exposure lock (a reset) go to the model.
 */
class FrameProcessorImpl private constructor(
    context: Context,
    val cameraConfig: CameraConfig,
    config: ProcessingConfig,
    private val listener: ProcessorListener,
    val telemetry: TelemetryReporter,
    private val light: FrameLight,
) : FrameProcessor(context, config, light) {
    /**
     * Public entry point: each processor gets its own FrameLight.
     */
    constructor(context: Context, cameraConfig: CameraConfig, config: ProcessingConfig, listener: ProcessorListener,
                telemetry: TelemetryReporter) : this(context, cameraConfig, config, listener, telemetry, FrameLight())

    internal class FrameLight : FrameSource {
        // Volatile so the value set by matchFeature is seen by a reader on any thread; null until
        // the first frame.
        @Volatile var reading: Number? = null
        override fun getLight() = reading
    }

    private val faceDetector = FaceDetector()

    @Volatile var frame: Bitmap? = null
        private set
    @Volatile var confidence: Double? = null
        private set
    val label: String get() = toDebugString()
    /** The screen's brightness step: the exposure model's scale ("sd"). */
    val brightness: Double get() = getScale()

    /** Analyses the frame; the match is null when it shows no face. */
    fun matchFeature(bitmap: Bitmap, feature: FaceFeature?): MatchResult? {
        frame = bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // Mean of each pixel's red, green and blue average on a 0..255 scale, with alpha ignored:
        // a pure red pixel counts 85, so an all-red frame reads 85.0.
        light.reading = pixels.sumOf { (Color.red(it) + Color.green(it) + Color.blue(it)) / 3.0 } / pixels.size
        // Captured before processFrame so the listener hears of a change in either direction, and
        // only of a change.
        val wasReady = isReadyFlag()
        processFrame(true)
        if (isReadyFlag() != wasReady) listener.onStatusChanged()
        val found = faceDetector.detect(bitmap)
        // No face gives null and clears confidence; a face with no feature gives a match of 0.
        return found?.let { MatchResult(feature?.let(it::similarity) ?: 0f) }.also { confidence = it?.similarity?.toDouble() }
    }

    fun setExifData(exifData: ExifData) = applySettings(exifData)

    fun setFocalLength(focalLength: Float) = setThreshold(focalLength)

    fun setExposureLocked(isLocked: Boolean) {
        // Unlocking does nothing; each locking call resets the base class and then tells the
        // listener.
        if (!isLocked) return
        reset()
        listener.onReset()
    }
}
