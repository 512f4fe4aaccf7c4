/*
 * Builds a camera for the configured facing and publishes its session, config and preview sizes to
 * shared flows and a frame source. Camera callbacks each launch a coroutine in this scope, mostly
 * through a collector object. Construction must finish creating the camera before the texture and
 * surface-state collectors start, because those collectors receive this controller. Uncaught
 * coroutine failures are also emitted to resultFlow as an ErrorResult. doStop releases the stored
 * surface texture on the camera thread.
 */
package com.jallelor.sdk.flow2

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.cameray.Camera
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.ExifData
import com.jallelor.sdk.cameray.CameraFactory
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.CameraManager
import com.jallelor.sdk.core.ErrorHandler
import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.crop.CameraCommand
import com.jallelor.sdk.crop.CameraResult
import com.jallelor.sdk.crop.Empty
import com.jallelor.sdk.dependencies.Dependencies
import com.jallelor.sdk.flow.ScreenOrientationHelper
import com.jallelor.sdk.logging.IPLog
import com.jallelor.sdk.pipeline.FrameSource
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.tag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class CameraController(
    internal val context: Context,
    private val sessionFlow: MutableStateFlow<CameraFrame?>,
    internal val previewSizeFlow: MutableStateFlow<Size?>,
    private val surfaceStateFlow: StateFlow<State>,
    internal val resultFlow: MutableSharedFlow<CameraResult>,
    private val previewFlow: MutableSharedFlow<*>,
    private val frameSource: FrameSource,
    private val cameraInfoFlow: MutableStateFlow<CameraConfig?>,
    private val textureFlow: StateFlow<SurfaceTexture?>,
    internal val commandFlow: MutableSharedFlow<CameraCommand>,
    connectionConfig: ConnectionConfig.Config,
    dependencies: Dependencies,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher), Empty {

    private var surfaceTexture : SurfaceTexture? = null

    /**
     * onCameraReady clears resultFlow's replay cache, so collectors that subscribe later do not
     * see results emitted before the camera became ready.
     */
    private val cameraCallback = object : CameraManager.Callback {
        override fun onCameraReady() {
            resultFlow.resetReplayCache()
        }

        override fun onTorchState(torchOn: Boolean) {
            launch { FlagFlowCollector(this@CameraController, torchOn).collect() }
        }

        override fun onFrame(frame: CameraFrame, size: Size) {
            launch { with(CameraSizeCollector(this@CameraController, size, frame)) { invoke() } }
        }

        override fun onError(ex: java.lang.Exception) {
            launch { with(CameraErrorCollector(ex, this@CameraController)) { invoke() } }
        }

        // Unlike onError, this path only logs and prints the trace, so nothing reaches resultFlow.
        override fun onCameraError(cameraError: CameraManager.Error, ex: java.lang.Exception) {
            IPLog.error(tag(), cameraError.toString())
            ex.printStackTrace()
        }

        override fun onCameraInfo(config: ExifData) {
            launch { CameraFlowCollector(this@CameraController, config).collect() }
        }

        override fun onCameraConfig(cameraConfig: CameraConfig) {
            // The frame source gets the new config before cameraInfoFlow emits it, so collectors
            // of cameraInfoFlow run after the frame source has already switched.
            launch { frameSource.setSession(cameraConfig); cameraInfoFlow.emit(cameraConfig) }
        }
    }

    internal val camera: CameraManager

    init {
        // Candidate cameras for the configured facing
        val cameras = if (connectionConfig.facing == ConnectionConfig.Facing.FRONT) {
            arrayOf(Camera.FRONT)
        } else {
            arrayOf(Camera.EXTERNAL, Camera.BACK)
        }
        camera = CameraFactory(dependencies, cameraCallback, ErrorHandler(dependencies), *cameras).create(
            context, ScreenOrientationHelper.isNaturalLandscape(context)
        )
        // Initial values are published synchronously; tryEmit on a MutableStateFlow always
        // succeeds, so these emissions cannot be dropped.
        frameSource.setPreviewSizes(camera.previewSizes)
        frameSource.setSession(camera.cameraConfig)
        cameraInfoFlow.tryEmit(camera.cameraConfig)
        sessionFlow.tryEmit(camera.session)

        // Both collectors start only after camera is assigned, because they are handed this
        // controller and may reach camera through it.
        launch {
            textureFlow.collect(TextureCollector(this, this@CameraController))
        }

        launch {
            surfaceStateFlow.collect(SurfaceStateCollector(this@CameraController))
        }
    }

    /**
     * Release happens on the camera thread rather than the coroutine dispatcher, so it is ordered
     * with other work posted to that thread.
     */
    override fun doStop() {
        camera.runOnCameraThread {
            releaseSurfaceTexture()
        }
    }

    /**
     * The error is wrapped with the Android context and emitted before the base handling runs.
     */
    override fun handleCoroutineException(context: CoroutineContext, throwable: Throwable) {
        resultFlow.tryEmit(CameraResult.ErrorResult(CameraException(this@CameraController.context, throwable)))
        super.handleCoroutineException(context, throwable)
    }

    /**
     * The texture is bound to the camera immediately but not stored; only setSurfaceTexture stores
     * the texture that doStop later releases.
     */
    fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture) {
        bindPreview(surfaceTexture)
    }

    fun setSurfaceTexture(surfaceTexture: SurfaceTexture) {
        this.surfaceTexture = surfaceTexture
    }

    /**
     * Nulling the field after release makes a second call a no-op.
     */
    private fun releaseSurfaceTexture() {
        surfaceTexture?.release()
        surfaceTexture = null
    }

    private fun bindPreview(previewTexture: SurfaceTexture) {
        camera.setPreviewTexture(previewTexture)
    }

    /** The preview surface's state. */
    sealed class State {
        class Available(val surfaceTexture: SurfaceTexture) : State()
        class Failed(val reason: Throwable) : State()
        object Empty : State()
        object Unavailable : State()
    }
}
