/*
 * Tells the camera callback about a camera fallback, if one is set.
 */
package ixrerex.camerax

import com.ixrerex.camerax.CameraXManager

internal suspend fun CameraXManager.notifyCameraFallback() {
    cameraCallback?.onCameraFallback()
}
