/*
 * Turns each CameraX analysis image into a Frame of NV21 bytes plus metadata and passes it to the
 * camera callback.
 */
package ixrerex.camerax

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.ixrerex.camerax.CameraXManager
import com.ixrerex.camerax.utils.getNv21Bytes
import com.ixrerex.commons.camera.CameraCallbackInterface
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.log.Log

internal class FrameAnalyzer(
    private val cameraManager: CameraXManager,
    private val cameraCallback: CameraCallbackInterface
) : ImageAnalysis.Analyzer {

    override fun analyze(imageProxy: ImageProxy) {
        // The copy leaves the shared frameMetadata unchanged while each frame's exposure, size,
        // rotation and wall-clock timestamp are filled in.
        val metadata = cameraManager.frameMetadata.deepCopy().apply {
            iso = cameraManager.iso
            shutterSpeed = cameraManager.shutterSpeedInNs
            size.width = imageProxy.width
            size.height = imageProxy.height
            rotation = imageProxy.imageInfo.rotationDegrees
            timestamp = System.currentTimeMillis()
        }
        val byteConversionStartTime = System.currentTimeMillis()
        val nv21Data = imageProxy.getNv21Bytes()
        Log.v("CameraXManager", "Flattening YUV bytes took ${System.currentTimeMillis() - byteConversionStartTime} ms")
        cameraCallback.onPreviewFrame(Frame(nv21Data, metadata))
        // CameraX delivers no further analysis frames until this image is closed, so it is closed
        // after the callback returns.
        imageProxy.close()
    }
}
