/*
 * Contract a camera implementation fulfils. setup binds it to a scan view and to the callback that
 * receives availability, preview settings and frames. The other methods control preview, focus,
 * flash, facing and still capture. Its mutable properties, such as cameraSettings and
 * frameMetadata, hold state shared with callers, and fillImageData writes into an ImageData the
 * caller owns.
 */
package com.ixrerex.commons.camera

import android.content.Context
import com.ixrerex.commons.utils.DeviceRotationManager
import com.ixrerex.core.views.CameraScanView
import com.ixrerex.sdk.enums.IxrerexCameraFacing

/**
 * A camera plugin: shows the preview in a scan view and hands its frames and stills to a callback.
 */
interface CameraManagerInterface {
    var cameraCallback: CameraCallbackInterface?
    var rotationManager: DeviceRotationManager
    var previewSize: Size
    var cameraSettings: CameraSettings
    var frameMetadata: Frame.Metadata
    var enableFlashOnStart: Boolean
    var focusing: Boolean
    var isFrontFacing: Boolean
    var isPausePreview: Boolean
    val hasHighResolutionSupport: Boolean
    var requestedSize: Size?
    val hasMultipleCameras: Boolean

    fun setup(context: Context, scanView: CameraScanView, cameraCallback: CameraCallbackInterface)
    fun requestFocus(x: Int, y: Int)
    fun changeCamera()
    fun destroy()
    fun startPreview()
    fun stopPreview(pause: Boolean)
    fun reinitCamera()
    fun captureImage()
    fun setFlash(turnFlashOn: Boolean)
    fun isFlashSupported(): Boolean
    fun isFlashOn(): Boolean
    fun setCameraFacing(frontFacing: Boolean)
    fun setCameraFacing(facing: IxrerexCameraFacing)
    fun fillImageData(imageData: ImageData)

    /**
     * Reference resolutions with the landscape width first: 3840x2160 and 1920x1080.
     */
    companion object {
        val UHD_CAMERA_RESOLUTION = Size(3840, 2160)
        val FHD_CAMERA_RESOLUTION = Size(1920, 1080)
    }
}
