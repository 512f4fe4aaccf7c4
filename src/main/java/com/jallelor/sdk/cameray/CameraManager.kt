/*
 * Abstracts an opened device camera: its preview sizes and config, a camera-thread runner, and the
 * preview-surface lifecycle hooks. A nested Callback carries what the camera reports, and Error
 * names the camera that failed.
 */
package com.jallelor.sdk.cameray

import android.graphics.SurfaceTexture
import android.util.Size

/** An opened camera, as the device gives it. */
interface CameraManager {
    val previewSizes: List<Size>
    val cameraConfig: CameraConfig
    /** The opened camera. */
    val session: CameraFrame

    /** Runs [block] on the thread that the camera calls back on. */
    fun runOnCameraThread(block: () -> Unit)

    /** Starts the preview into [texture]. */
    fun setPreviewTexture(texture: SurfaceTexture)

    /** The preview surface has become available. */
    fun setSurfaceTexture(texture: SurfaceTexture)

    /** The preview surface is gone. */
    fun handleEmpty()

    /** The preview surface cannot be had. */
    fun handleUnavailable()

    /** What the camera reports. */
    interface Callback {
        fun onCameraReady()
        fun onTorchState(torchOn: Boolean)
        fun onFrame(frame: CameraFrame, size: Size)
        fun onError(ex: Exception)
        // CameraFactory calls this when opening a camera throws, setting the message to the
        // exception's toString().
        fun onCameraError(cameraError: Error, ex: Exception)
        fun onCameraInfo(config: ExifData)
        fun onCameraConfig(cameraConfig: CameraConfig)
    }

    /** A camera that failed to open or run. */
    data class Error(val camera: Camera, val message: String)
}
