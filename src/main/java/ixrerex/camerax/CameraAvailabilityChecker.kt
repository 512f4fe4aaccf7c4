package ixrerex.camerax

import u.s_2

internal object CameraAvailabilityChecker {

    fun isCameraAvailable(cameraProvider: CameraProvider, cameraSelector: s_2): Boolean {
        // Throws ClassCastException for any other CameraProvider. A provider that never loaded
        // reports unavailable.
        val providerHolder = cameraProvider as CameraProviderHolder
        return providerHolder.cameraProvider?.i(cameraSelector) ?: false
    }
}
