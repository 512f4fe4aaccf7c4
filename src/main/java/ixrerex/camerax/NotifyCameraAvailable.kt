/*
 * Tells the registered callback that the camera is ready and whether it supports flash.
 */
package ixrerex.camerax

import com.ixrerex.camerax.CameraXManager

internal suspend fun CameraXManager.notifyCameraAvailable() {
    // Nothing happens when no camera callback is registered.
    cameraCallback?.onCameraAvailable(isFlashSupported())
}
