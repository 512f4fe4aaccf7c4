/*
 * Runs a CameraX camera behind a scan view. setup adds a PreviewView and a hidden focus view to
 * the scan view, then initialises the provider on the single-thread executor. bindUseCases binds
 * preview, analysis and still-capture use cases to a custom lifecycle owner, and initPreview then
 * derives the frame rotation and the preview and surface sizes into the shared cameraSettings and
 * frameMetadata objects. Streaming is started and stopped by moving that owner between RESUMED and
 * CREATED, not by unbinding. Camera state errors are sent to analytics and trigger a fallback
 * notification.
 */
package com.ixrerex.camerax

import android.content.Context
import android.graphics.ImageFormat
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.ixrerex.analytics.Analytics
import com.ixrerex.analytics.MetaInfo
import com.ixrerex.analytics.MobileEvents
import com.ixrerex.commons.camera.CameraCallbackInterface
import com.ixrerex.commons.camera.CameraManagerInterface
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.ImageData
import com.ixrerex.commons.camera.Size
import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.DeviceRotationManager
import com.ixrerex.core.Controller
import com.ixrerex.core.plugins.Plugin
import com.ixrerex.core.views.CameraScanView
import com.ixrerex.sdk.enums.IxrerexCameraFacing
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import ixrerex.camerax.CameraBindingHandler
import ixrerex.camerax.CameraHandle
import ixrerex.camerax.CameraHandleImpl
import ixrerex.camerax.CameraProvider
import ixrerex.camerax.CameraProviderHolder
import ixrerex.camerax.CameraUi
import ixrerex.camerax.CameraUiView
import ixrerex.camerax.CameraXLifecycleOwner
import ixrerex.camerax.CaptureCallback
import ixrerex.camerax.FocusCallback
import ixrerex.camerax.FrameAnalyzer
import ixrerex.camerax.LifecycleOwnerImpl
import ixrerex.camerax.StillCaptureCallback
import ixrerex.camerax.notifyCameraAvailable
import ixrerex.camerax.notifyCameraFallback
import ixrerex.camerax.notifyCameraFallbackOnError
import ixrerex.camerax.notifyPreviewAvailable
import ixrerex.camerax.setLifecycleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor defaults are the concrete classes the body relies on: the code casts
 * cameraProvider, lifecycleHandler, cameraUi and camera to CameraProviderHolder,
 * LifecycleOwnerImpl, CameraUiView and CameraHandleImpl. Passing any other implementation fails
 * with ClassCastException at the first such cast.
 */
class CameraXManager(
    private val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    @JvmField val cameraProvider: CameraProvider = CameraProviderHolder(),
    private var lifecycleHandler: CameraXLifecycleOwner = LifecycleOwnerImpl(mainScope),
    private val cameraUi: CameraUi = CameraUiView(),
    private var executor: Executor = Executors.newSingleThreadExecutor()
) : CameraManagerInterface, Plugin {

    /**
     * initCamera, initPreview, startPreview, setFlash, isFlashSupported and isFlashOn synchronize
     * on this lock. bindUseCases, destroy and stopPreview do not take it.
     */
    private val cameraAccessLock = Object()
    override val version = "4.10.0 (7)"

    override var cameraCallback: CameraCallbackInterface? = null

    private var context: Context? = null
    override var rotationManager = DeviceRotationManager()

    override lateinit var previewSize: Size
    override lateinit var cameraSettings: CameraSettings
    override lateinit var frameMetadata: Frame.Metadata

    override var enableFlashOnStart = false
    override var focusing = false

    override var isFrontFacing = false

    private var camera: CameraHandle? = null

    private var imageAnalysis: ImageAnalysis? = null
    private var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    override var isPausePreview = false

    /**
     * Written only by the capture resolution filter, which CameraX calls while resolving sizes
     * during binding, so it stays false until the first bind.
     */
    override var hasHighResolutionSupport: Boolean = false
        private set
    override var requestedSize: Size? = null

    @JvmField
    var iso: Int = 0

    @JvmField
    var shutterSpeedInNs: Long = 0L

    /**
     * Gives the lateinit properties real objects at construction, so reading them before binding
     * never throws. previewSize starts as 0x0 and is later mutated in place, not replaced.
     */
    init {
        previewSize = Size(0, 0)
        cameraSettings = CameraSettings()
        frameMetadata = Frame.Metadata()
    }

    /**
     * Observes the bound camera's state. OPEN shows the preview again, which setCameraFacing hides
     * before rebinding. Any state carrying an error, of whatever type, is logged to analytics as
     * "TYPE|throwable" and starts the fallback on the main scope.
     */
    private val stateObserver = Observer<CameraState> {
        if (it.type == CameraState.Type.OPEN) {
            (cameraUi as CameraUiView).showPreview()
        }
        it.error?.let { throwable ->
            val metaInfo = MetaInfo()
            metaInfo.put("additionalData", "${it.type}|$throwable")
            Analytics.add(MobileEvents.misc("cameraXError", metaInfo))
            mainScope.launch { notifyCameraFallbackOnError() }
        }
    }

    /**
     * Sizes still-capture toward the UHD constant. The filter keeps only sizes whose width/height
     * float equals the UHD ratio exactly. For a 16:9 ratio, 1920x1080 passes and 1440x1080 is
     * dropped. The strategy then picks the closest size at or below UHD, or the nearest larger one
     * if none is lower.
     */
    private fun getCaptureResolutionSelector(): ResolutionSelector {
        return ResolutionSelector.Builder()
            .setResolutionFilter { sizes, _ ->
                // Remember whether the device offers the UHD size, then keep only sizes with its aspect ratio
                hasHighResolutionSupport =
                    sizes.find { it.width == CameraManagerInterface.UHD_CAMERA_RESOLUTION.width && it.height == CameraManagerInterface.UHD_CAMERA_RESOLUTION.height } != null
                // Uses plain float equality, so a size passes only if its division yields exactly
                // the same float as the ratio.
                sizes.filter { it.width.toFloat() / it.height == CameraManagerInterface.UHD_CAMERA_RESOLUTION.ratio }
            }
            .setResolutionStrategy(
                ResolutionStrategy(
                    android.util.Size(
                        CameraManagerInterface.UHD_CAMERA_RESOLUTION.width,
                        CameraManagerInterface.UHD_CAMERA_RESOLUTION.height
                    ),
                    ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER
                )
            )
            .build()
    }

    /**
     * Preview and analysis both call this, so they target the same size and aspect ratio:
     * requestedSize if set, otherwise the FHD constant. Clearing requestedSize in destroy returns
     * later binds to FHD.
     */
    private fun getPreviewResolutionSelector(): ResolutionSelector {
        val size = requestedSize ?: CameraManagerInterface.FHD_CAMERA_RESOLUTION
        return ResolutionSelector.Builder()
            .setResolutionFilter { sizes, _ ->
                sizes.filter {
                    it.width.toFloat() / it.height == size.ratio
                }
            }
            .setResolutionStrategy(
                ResolutionStrategy(
                    android.util.Size(size.width, size.height),
                    ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER
                )
            )
            .build()
    }

    /**
     * Runs on the executor from setup and reinitCamera. It does nothing while context is null,
     * which includes any time after destroy.
     */
    private fun initCamera() {
        synchronized(cameraAccessLock) {
            context?.let { context ->
                (cameraProvider as CameraProviderHolder).initialize(context, CameraBindingHandler(this))
            }
        }
    }

    /**
     * Needs a bound camera: before bindUseCases sets camera it returns without touching settings
     * or notifying. Worked case, back lens with sensor 90 and ROTATION_270: (90 - 270 + 360) % 360
     * = 180. Front lens with sensor 270 and ROTATION_90: (360 - 360 % 360) % 360 = 0; the outer
     * modulo turns 360 into 0.
     */
    fun initPreview(lensFacing: Int) {
        synchronized(cameraAccessLock) {
            camera?.let {
                val isPortrait = rotationManager.isScreenPortrait
                val sensorRotation = (it as CameraHandleImpl).camera?.cameraInfo?.sensorRotationDegrees ?: 0
                updateCameraSettings(isPortrait, sensorRotation)

                // Any displayRotation other than the three listed, including ROTATION_0, counts as
                // 0 degrees.
                val screenRotation =
                    when (rotationManager.displayRotation) {
                        Surface.ROTATION_90 -> 90
                        Surface.ROTATION_180 -> 180
                        Surface.ROTATION_270 -> 270
                        else -> 0
                    }
                val rotation: Int = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                    (360 - (sensorRotation + screenRotation) % 360) % 360
                } else {
                    (sensorRotation - screenRotation + 360) % 360
                }

                // Mutates the shared metadata object in place, so holders of frameMetadata see the
                // new values without reassignment.
                frameMetadata.apply {
                    orientation = rotation
                    imageFormat = ImageFormat.NV21
                    portrait = isPortrait
                }

                // Launched on the main scope, so listeners run after the lock is released and
                // after this method returns.
                mainScope.launch { notifyPreviewAvailable() }
            }
        }
    }

    /**
     * Unbinds everything first, so each call fully replaces the bound use cases. The flash mode is
     * fixed from enableFlashOnStart when ImageCapture is built, and later changes apply only on
     * the next bind. Exceptions from building the use cases are not caught here; only the block
     * from bindToLifecycle onward is.
     */
    fun bindUseCases(lensFacing: Int) {
        unbindUseCases()
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        val previewResolutionSelector = getPreviewResolutionSelector()

        val callback = CaptureCallback(this)
        val builder = Preview.Builder()
        // Attaches CaptureCallback to the camera2 capture session behind the preview use case, so
        // it receives the per-frame capture results.
        Camera2Interop.Extender(builder).setSessionCaptureCallback(callback)

        preview = builder.setResolutionSelector(previewResolutionSelector).build()

        // Before setup or after destroy previewView is null, and the preview is bound without a
        // surface provider, so nothing is drawn.
        val surfaceProvider = (cameraUi as CameraUiView).previewView?.surfaceProvider
        if (surfaceProvider != null) {
            this.preview?.setSurfaceProvider(surfaceProvider)
        }

        val imageAnalysisResolutionSelector = getPreviewResolutionSelector()

        val imageAnalysisBuilder =
            ImageAnalysis.Builder()
                .setResolutionSelector(imageAnalysisResolutionSelector)
                .setOutputImageFormat(getAndroidImageFormat())
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)

        this.imageAnalysis = imageAnalysisBuilder.build()

        val imageCaptureResolutionSelector = getCaptureResolutionSelector()

        val imageCaptureBuilder = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setResolutionSelector(imageCaptureResolutionSelector)
            .setFlashMode(if (enableFlashOnStart) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF)

        imageCapture = imageCaptureBuilder.build()

        cameraCallback?.let {
            // The analyzer is attached only if a callback exists at bind time. It runs on the same
            // single-thread executor as initCamera, takePicture and the torch calls, so long
            // analysis delays them.
            imageAnalysis?.setAnalyzer(executor, FrameAnalyzer(this, it))
        }

        // Any exception from bindToLifecycle starts the fallback coroutine instead of
        // notifyCameraAvailable. A null processCameraProvider is not an error: camera becomes
        // null and availability is still announced.
        try {
            val handle = (cameraProvider as CameraProviderHolder).processCameraProvider
                ?.bindToLifecycle(
                    lifecycleHandler,
                    cameraSelector,
                    preview,
                    imageCapture,
                    imageAnalysis
                )
                ?.let { CameraHandleImpl(it) }

            // Removes the observer from the previous camera before observing the new one, so a
            // rebind leaves only one registration.
            camera?.let {
                (it as CameraHandleImpl).camera?.cameraInfo?.cameraState?.removeObserver(stateObserver)
            }
            handle?.camera?.cameraInfo?.cameraState?.observe(lifecycleHandler, stateObserver)
            camera = handle

            mainScope.launch { notifyCameraAvailable() }
        } catch (exc: Exception) {
            Log.e(TAG, "Use case binding failed $exc")
            mainScope.launch { notifyCameraFallback() }
        }
    }


    /**
     * Clearing the analyzer before unbindAll stops frame delivery to the callback before the
     * bindings are removed.
     */
    private fun unbindUseCases() {
        imageAnalysis?.clearAnalyzer()
        imageAnalysis = null
        (cameraProvider as CameraProviderHolder).processCameraProvider?.unbindAll()
    }

    /**
     * Returns with settings unchanged while the PreviewView has no size yet, for example before
     * layout. The preview size comes from the analysis resolution, flipped for portrait and copied
     * otherwise; a square size is copied as it is.
     */
    private fun updateCameraSettings(isPortrait: Boolean, sensorRotation: Int) {
        val previewView = (cameraUi as CameraUiView).previewView
        val surfaceSize = Size(previewView?.width ?: 0, previewView?.height ?: 0)
        if (surfaceSize.isEmpty) return

        imageAnalysis?.resolutionInfo?.resolution?.let {
            previewSize.width = it.width
            previewSize.height = it.height
        }

        cameraSettings.apply {
            surface = surfaceSize
            val previewSize = this@CameraXManager.previewSize
            preview =
                when {
                    previewSize.ratio == 1f -> Size(previewSize.width, previewSize.height)
                    isPortrait -> previewSize.flip()
                    else -> previewSize.copy()
                }

            // Inside this block, previewSize is the manager's unflipped analysis size, not
            // cameraSettings.preview.
            with(surface) {
                val previewRatio = previewSize.ratio
                val isLandscapeScreen = width > height
                val ratioSurface = if (isLandscapeScreen) width / height.toFloat()
                else height / width.toFloat()

                // Stretch one side of the surface so the preview keeps its aspect ratio
                val scaledSize = when {
                    previewRatio == 1f -> if (isLandscapeScreen)
                        Size(width, width) else Size(height, height)
                    isPortrait -> if (previewRatio >= ratioSurface)
                        Size(width, (previewRatio * width).toInt()) else Size((height / previewRatio).toInt(), height)
                    else -> if (previewRatio <= ratioSurface)
                        Size(width, (width / previewRatio).toInt()) else Size((height * previewRatio).toInt(), height)
                }
                scaledPreview = scaledSize
            }
            isFrontFacing = this@CameraXManager.isFrontFacing
            this.sensorRotation = sensorRotation
            // isFlashSupported takes cameraAccessLock again while initPreview holds it; JVM
            // monitors are reentrant, so this does not deadlock.
            hasFlash = isFlashSupported()
        }
    }

    private fun getAndroidImageFormat(): Int {
        return ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888
    }

    /**
     * setup must come before binding, because bindUseCases reads the previewView created here. The
     * lifecycle change is launched as a coroutine and takes effect later. The focus view goes at
     * index 1, above the preview at index 0. The provider is initialised on the executor, so this
     * returns before the camera is ready.
     */
    override fun setup(
        context: Context,
        scanView: CameraScanView,
        cameraCallback: CameraCallbackInterface
    ) {
        Log.d(TAG, "Setting up ${CameraXManager::class.simpleName}")

        this.context = context

        val lifecycleOwner = lifecycleHandler as LifecycleOwnerImpl
        lifecycleOwner.scope.launch { lifecycleOwner.setLifecycleState(Lifecycle.State.CREATED) }

        (cameraUi as CameraUiView).apply cameraUiView@{
            val focusCallback = FocusCallback(this@CameraXManager)
            val focusView = ImageView(context).apply {
                visibility = View.GONE
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            }
            this.focusView = focusView

            val view = PreviewView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                // The CameraUiView itself handles clicks and touches on the preview. destroy
                // removes both listeners.
                setOnClickListener(this@cameraUiView)
                setOnTouchListener(this@cameraUiView)
            }

            previewView = view

            scanView.addView(view, 0)
            scanView.addView(focusView, 1)
            scanView.postInvalidate()

            this.focusCallback = focusCallback
        }

        this.cameraCallback = cameraCallback
        executor.execute { initCamera() }
    }

    override fun unload() {
        super.unload()
    }

    override fun requestFocus(x: Int, y: Int) {
        // Taps are ignored while paused or before the surface size is known. x and y are the tap's
        // pixels in the preview, whose factory maps them through the preview's rotation and crop.
        if (isPausePreview) return
        Log.d(TAG, "Focus requested on $x $y!")
        val surface = cameraSettings.surface
        if (surface.isEmpty) return
        camera?.let {
            val point = (cameraUi as CameraUiView).previewView?.meteringPointFactory
                ?.createPoint(x.toFloat(), y.toFloat()) ?: return
            (it as CameraHandleImpl).camera?.cameraControl?.let { cameraControl ->
                val builder = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                // Keeps focus locked until the next action; without this, CameraX cancels the
                // action after its default duration.
                builder.disableAutoCancel()
                cameraControl.startFocusAndMetering(builder.build())
            }
        }
    }

    /**
     * Toggles the current facing. If no front camera exists, setCameraFacing keeps the back
     * camera.
     */
    override fun changeCamera() =
        setCameraFacing(!isFrontFacing)

    /**
     * Tears down in this order: lifecycle DESTROYED (asynchronous), unbind, reset flags, detach
     * the view, drop the observer, then unbind again and clear the provider. Once the provider is
     * null, hasMultipleCameras returns false, and setCameraFacing(true) assumes a front camera
     * exists.
     */
    override fun destroy() {
        val lifecycleOwner = lifecycleHandler as LifecycleOwnerImpl
        lifecycleOwner.scope.launch { lifecycleOwner.setLifecycleState(Lifecycle.State.DESTROYED) }
        unbindUseCases()
        (cameraUi as CameraUiView).showPreview()
        isPausePreview = false
        requestedSize = null
        context = null
        (cameraUi as CameraUiView).apply {
            previewView?.let {
                it.setOnClickListener(null)
                it.setOnTouchListener(null)
            }
            previewView = null
        }
        camera?.let {
            (it as CameraHandleImpl).camera?.cameraInfo?.cameraState?.removeObserver(stateObserver)
        }
        camera = null
        (cameraProvider as CameraProviderHolder).apply {
            processCameraProvider?.unbindAll()
            processCameraProvider = null
        }
    }

    override fun isUsable(controller: Controller): Boolean =
        super.isUsable(controller)

    override fun preload(controller: Controller) =
        super.preload(controller)

    /**
     * CameraX streams bound use cases once the owner is at least STARTED, so RESUMED starts
     * preview and analysis without rebinding. The state change is launched, not applied
     * synchronously.
     */
    override fun startPreview() {
        synchronized(cameraAccessLock) {
            Log.i(TAG, "Starting preview")
            isPausePreview = false
            val lifecycleOwner = lifecycleHandler as LifecycleOwnerImpl
            lifecycleOwner.scope.launch { lifecycleOwner.setLifecycleState(Lifecycle.State.RESUMED) }
        }
    }

    /**
     * Turns the torch off while the camera is still active, then drops the owner to CREATED, which
     * stops streaming but keeps the bindings. With pause set, focus taps and camera switches are
     * ignored.
     */
    override fun stopPreview(pause: Boolean) {
        Log.i(TAG, "Stopping preview")
        setFlash(false)
        val lifecycleOwner = lifecycleHandler as LifecycleOwnerImpl
        lifecycleOwner.scope.launch { lifecycleOwner.setLifecycleState(Lifecycle.State.CREATED) }
        isPausePreview = pause
    }

    override fun reinitCamera() {
        executor.execute { initCamera() }
    }

    /**
     * Does nothing before the first bind. The capture result is delivered on the executor.
     */
    override fun captureImage() {
        imageCapture?.takePicture(executor, StillCaptureCallback(this))
    }

    override fun setFlash(turnFlashOn: Boolean) {
        Log.i(TAG, "Flash is turned on: $turnFlashOn")
        synchronized(cameraAccessLock) {
            camera?.let {
                (it as CameraHandleImpl).enableTorch(turnFlashOn, executor)
            }
        }
    }

    /**
     * Returns false with no bound camera or when its info is unavailable.
     */
    override fun isFlashSupported(): Boolean =
        synchronized(cameraAccessLock) {
            camera?.let {
                (it as CameraHandleImpl).camera?.cameraInfo?.hasFlashUnit() ?: false
            } ?: false
        }


    override fun isFlashOn(): Boolean =
        synchronized(cameraAccessLock) {
            camera?.let {
                (it as CameraHandleImpl).isTorchOn
            } ?: false
        }

    /**
     * Counts every available camera of any facing. It returns false when the provider is not
     * initialised.
     */
    override val hasMultipleCameras: Boolean
        get() {
            val cameraInfos = (cameraProvider as CameraProviderHolder).processCameraProvider?.availableCameraInfos
            cameraInfos?.let {
                if (cameraInfos.size > 1) {
                    return true
                }
            }

            return false
        }

    /**
     * Example: asked for the front camera, the provider has none, so isFrontFacing becomes false
     * and the back lens is used. The rebind happens only while not paused, with a bound camera and
     * the owner at least STARTED; otherwise only the flag changes. The preview is hidden until the
     * observer sees OPEN. bindUseCases catches its own bind errors, so this catch covers the other
     * calls.
     */
    override fun setCameraFacing(frontFacing: Boolean) {
        // Without an initialised provider the front camera is assumed to be available
        val useFrontCamera = if (frontFacing) {
            val provider = (cameraProvider as CameraProviderHolder).processCameraProvider
            provider == null || provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
        } else {
            false
        }

        isFrontFacing = useFrontCamera

        if (!isPausePreview && camera != null &&
            (lifecycleHandler as LifecycleOwnerImpl).lifecycleRegistry.currentState.isAtLeast(
                Lifecycle.State.STARTED
            )
        ) {
            try {
                (cameraUi as CameraUiView).hidePreview()
                setFlash(false)
                val lensFacing =
                    if (!isFrontFacing) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
                bindUseCases(lensFacing)
                initPreview(lensFacing)
            } catch (e: java.lang.Exception) {
                Log.printStackTrace(e)
            }
        }
    }

    /**
     * Any value other than FRONT selects the back camera.
     */
    override fun setCameraFacing(facing: IxrerexCameraFacing) =
        setCameraFacing(facing == IxrerexCameraFacing.FRONT)

    /**
     * Reports the torch state through isFlashOn, which is false when no camera is bound, and takes
     * cameraAccessLock.
     */
    override fun fillImageData(imageData: ImageData) {
        with(imageData) {
            cameraPosition =
                if (this@CameraXManager.isFrontFacing) ImageData.CameraPosition.FRONT else ImageData.CameraPosition.BACK
            orientationMode = this@CameraXManager.rotationManager.screenOrientation
            setFlashMode(this@CameraXManager.isFlashOn())
        }
    }

    companion object {
        private const val TAG = "CameraXManager"
    }
}
