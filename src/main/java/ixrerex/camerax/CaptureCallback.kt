/*
 * Runs for every completed capture and copies its sensor sensitivity and exposure time onto the
 * manager. StillCaptureCallback reads them from there into a still frame's metadata.
 */
package ixrerex.camerax

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import com.ixrerex.camerax.CameraXManager

/**
 * Keeps the sensor's last ISO and exposure time on the manager, for the frames' metadata.
 */
internal class CaptureCallback(private val cameraManager: CameraXManager) : CameraCaptureSession.CaptureCallback() {

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        // A key the device does not report is null and leaves the previous value in place.
        result.get(CaptureResult.SENSOR_SENSITIVITY)?.let { cameraManager.iso = it }
        result.get(CaptureResult.SENSOR_EXPOSURE_TIME)?.let { cameraManager.shutterSpeedInNs = it }
    }
}
