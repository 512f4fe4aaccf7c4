/*
 * Tells the registered camera callback to fall back after an error.
 */
package ixrerex.camerax

import com.ixrerex.camerax.CameraXManager

internal suspend fun CameraXManager.notifyCameraFallbackOnError() {
    // Same as notifyCameraFallback, and skipped when no callback is registered.
    cameraCallback?.onCameraFallback()
}
