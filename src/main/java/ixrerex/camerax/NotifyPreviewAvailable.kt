/*
 * Passes the current camera settings to the callback, if one is set.
 */
package ixrerex.camerax

import com.ixrerex.camerax.CameraXManager

internal suspend fun CameraXManager.notifyPreviewAvailable() {
    cameraCallback?.onPreviewAvailable(cameraSettings)
}
