/*
 * Passes tap coordinates to the manager's requestFocus unchanged; CameraUiView calls it on touch
 * up.
 */
package ixrerex.camerax

import com.ixrerex.camerax.CameraXManager

/**
 * Wraps requestFocus in a function type so it can be passed around as a callback.
 */
internal class FocusCallback(private val cameraManager: CameraXManager) : (Int, Int) -> Unit {

    override fun invoke(x: Int, y: Int) {
        cameraManager.requestFocus(x, y)
    }

}
