package ixrerex.camerax

import com.ixrerex.camerax.CameraXManager

internal suspend fun CameraXManager.notifyCameraFallbackAgain() {
    // Same as notifyCameraFallback, and skipped when no callback is registered.
    cameraCallback?.onCameraFallback()
}
