package com.jallelor.sdk.cameray

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.util.Size
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Stand-in for the device's cameras, which this JVM has none of: a camera that the cameray
 * abstraction opens. It gives its preview size (that of its first image), its config, its EXIF
 * values (again with each frame) and, once a preview texture is bound, one frame every [intervalMs] made from the image
 * files in turn, on its own camera thread. What a real camera draws into the preview texture comes
 * out of [captures]. [install] says which cameras the device has and which images they see.
 */
class DeviceCamera private constructor(
    private val camera: Camera,
    private val images: List<Bitmap>,
    private val callback: CameraManager.Callback,
) : CameraManager {

    private val thread = Executors.newSingleThreadScheduledExecutor { Thread(it, "camera-$camera") }
    private var frames: ScheduledFuture<*>? = null
    private var next = 0

    override val previewSizes = listOf(Size(images[0].width, images[0].height))
    override val cameraConfig = CameraConfig(camera, previewSizes[0])
    override val session = CameraFrame(camera, if (camera == Camera.FRONT) 2.7f else 4.3f)
    /**
     * These EXIF values never change, unlike a real camera's, which follow the exposure it chose
     * for each frame.
     */
    private val exif = ExifData(iso = 100.0, fNumber = 2.0, exposureTime = 1 / 60.0, focalLength = 4.3)

    init {
        runOnCameraThread {
            callback.onCameraReady()
            callback.onCameraConfig(cameraConfig)
            callback.onCameraInfo(exif)
            callback.onTorchState(false)
        }
    }

    override fun runOnCameraThread(block: () -> Unit) {
        thread.execute(block)
    }

    override fun setPreviewTexture(texture: SurfaceTexture) = runOnCameraThread {
        frames?.cancel(false)
        frames = thread.scheduleAtFixedRate({
            val image = images[next++ % images.size]
            captures.tryEmit(CameraImage(System.nanoTime(), image))
            callback.onFrame(session, previewSizes[0])
            callback.onCameraInfo(exif)
        }, 0, intervalMs, TimeUnit.MILLISECONDS)
    }

    override fun setSurfaceTexture(texture: SurfaceTexture) {}

    override fun handleEmpty() = runOnCameraThread { frames?.cancel(false) }

    override fun handleUnavailable() = runOnCameraThread {
        callback.onError(IllegalStateException("The preview surface is unavailable"))
    }

    companion object {
        private var installed = mapOf<Camera, List<String>>()
        private var intervalMs = 100L

        /** The frames that the open cameras draw, as the renderer reads them back. */
        @JvmStatic
        val captures = MutableSharedFlow<CameraImage>(extraBufferCapacity = 64)

        /** The device has [cameras], each seeing the image files [images], one frame every [intervalMs]. */
        @JvmStatic
        fun install(cameras: Set<Camera>, images: List<String>, intervalMs: Long) {
            installed = cameras.associateWith { images }
            this.intervalMs = intervalMs
        }

        /** Opens [camera], or gives null when the device has none such. */
        @JvmStatic
        fun open(context: Context, camera: Camera, naturalLandscape: Boolean, callback: CameraManager.Callback): CameraManager? {
            val files = installed[camera] ?: return null
            return DeviceCamera(camera, files.map { file -> java.io.FileInputStream(file).use { BitmapFactory.decodeStream(it) } ?: error("Cannot read $file") }, callback)
        }
    }
}
