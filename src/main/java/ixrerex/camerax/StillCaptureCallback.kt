/*
 * Turns a still capture into a JPEG frame for the manager's camera callback. The image's size and
 * rotation are combined with the ISO and exposure that CaptureCallback last stored and with the
 * preview's orientation. The timestamp is wall-clock time when the frame is delivered, not the
 * sensor's time. Any failure is reported as a null frame.
 */
package ixrerex.camerax

import android.graphics.ImageFormat
import androidx.camera.core.ImageProxy
import com.ixrerex.camerax.CameraXManager
import com.ixrerex.camerax.utils.getSinglePlaneByteArray
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.Size
import com.ixrerex.commons.log.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException

/**
 * Each call builds a fresh callback object bound to this manager.
 */
internal inline fun StillCaptureCallback(cameraManager: CameraXManager) = object : ImageCapture.OnImageCapturedCallback() {
    override fun onCaptureSuccess(image: ImageProxy) {
        try {
            // Size and rotation come from the captured image and the format is fixed to JPEG.
            // Orientation is taken from the shared preview metadata.
            val metadata = Frame.Metadata(
                Size(image.width, image.height),
                image.imageInfo.rotationDegrees,
                cameraManager.iso,
                cameraManager.shutterSpeedInNs,
                cameraManager.frameMetadata.orientation,
                cameraManager.frameMetadata.isPortrait,
                ImageFormat.JPEG,
                System.currentTimeMillis()
            )
            // If the callback itself throws, the catch below runs and the callback is called again
            // with null.
            cameraManager.cameraCallback?.onCaptureFrame(Frame(image.getSinglePlaneByteArray(), metadata))
        } catch (exception: Exception) {
            Log.printStackTrace(exception)
            cameraManager.cameraCallback?.onCaptureFrame(null)
        }
        // Closed whether or not building the frame failed.
        image.close()
    }

    // A capture error reports a null frame, the same as a conversion failure.
    override fun onError(exception: ImageCaptureException) {
        Log.printStackTrace(exception)
        cameraManager.cameraCallback?.onCaptureFrame(null)
    }
}
