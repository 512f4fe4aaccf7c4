/*
 * Runs when the camera provider lookup finishes: it picks a lens, binds the use cases, sets up the
 * preview and applies flash at start; a false argument does nothing.
 */
package ixrerex.camerax

import com.ixrerex.camerax.CameraXManager
import androidx.camera.core.CameraSelector

internal class CameraBindingHandler(private val cameraManager: CameraXManager) : (Boolean) -> Unit {

    override fun invoke(isProviderSet: Boolean) {
        if (isProviderSet) {
            // Front is used only when requested and present, then back, then front as a last
            // resort; for example, front requested on a device with only a back camera gives
            // LENS_FACING_BACK.
            val lensFacing = when {
                cameraManager.isFrontFacing && CameraAvailabilityChecker.isCameraAvailable(cameraManager.cameraProvider, CameraSelector.DEFAULT_FRONT_CAMERA) -> CameraSelector.LENS_FACING_FRONT
                CameraAvailabilityChecker.isCameraAvailable(cameraManager.cameraProvider, CameraSelector.DEFAULT_BACK_CAMERA) -> CameraSelector.LENS_FACING_BACK
                CameraAvailabilityChecker.isCameraAvailable(cameraManager.cameraProvider, CameraSelector.DEFAULT_FRONT_CAMERA) -> CameraSelector.LENS_FACING_FRONT
                else -> throw IllegalStateException("Back and front camera are unavailable")
            }

            cameraManager.bindUseCases(lensFacing)
            cameraManager.initPreview(lensFacing)
            // A paused preview is initialised but not started.
            if (!cameraManager.isPausePreview) {
                cameraManager.startPreview()
            }

            if (cameraManager.isFlashSupported() && cameraManager.enableFlashOnStart) {
                cameraManager.setFlash(true)
            }
        }
    }
}
