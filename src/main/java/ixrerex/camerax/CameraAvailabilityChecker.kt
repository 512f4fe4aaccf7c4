/*
 * Asks the CameraX provider held by a CameraProviderHolder whether a camera matches the selector,
 * answering false while no provider is held.
 */
package ixrerex.camerax

import androidx.camera.core.CameraSelector

internal object CameraAvailabilityChecker {

    fun isCameraAvailable(cameraProvider: CameraProvider, cameraSelector: CameraSelector): Boolean {
        // Any other CameraProvider implementation makes this cast throw ClassCastException.
        val providerHolder = cameraProvider as CameraProviderHolder
        return providerHolder.processCameraProvider?.hasCamera(cameraSelector) ?: false
    }
}
