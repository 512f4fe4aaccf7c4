/*
 * A null result from DeviceCamera.open skips quietly to the next camera. An exception is reported
 * through callback before moving on. If none opens, create throws.
 */
package com.jallelor.sdk.cameray

import android.content.Context
import com.jallelor.sdk.core.ErrorHandler
import com.jallelor.sdk.dependencies.Dependencies

/** Opens the first of [cameras] that the device has. */
class CameraFactory(
    private val dependencies: Dependencies,
    private val callback: CameraManager.Callback,
    private val errorHandler: ErrorHandler,
    private vararg val cameras: Camera
) {
    fun create(context: Context, naturalLandscape: Boolean): CameraManager {
        for (camera in cameras) {
            try {
                // The elvis operator with continue turns a null camera into a skip to the next
                // entry.
                return DeviceCamera.open(context, camera, naturalLandscape, callback) ?: continue
            } catch (e: Exception) {
                callback.onCameraError(CameraManager.Error(camera, e.toString()), e)
            }
        }
        // Also thrown at once when no cameras were given.
        throw IllegalStateException("No camera opens of " + cameras.joinToString())
    }
}
