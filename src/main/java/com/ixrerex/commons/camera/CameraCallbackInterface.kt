/*
 * Callbacks a camera implementation invokes; only onCaptureFrame may receive a null Frame.
 */
package com.ixrerex.commons.camera

/**
 * What a camera plugin reports to the scan.
 */
interface CameraCallbackInterface {
    fun onCameraAvailable(hasFlash: Boolean)
    fun onCameraFallback()
    fun onPreviewAvailable(cameraSettings: CameraSettings)
    fun onPreviewFrame(frame: Frame)
    fun onCaptureFrame(frame: Frame?)
}
