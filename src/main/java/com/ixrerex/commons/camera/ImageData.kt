/*
 * flashOn can be read anywhere but changed only through setFlashMode; cameraPosition starts at
 * BACK and orientationMode at 0.
 */
package com.ixrerex.commons.camera

/**
 * How an image was taken: the camera, the screen orientation and whether the flash was on.
 */
class ImageData {
    var cameraPosition = CameraPosition.BACK
    var orientationMode = 0
    var flashOn = false
        private set

    fun setFlashMode(on: Boolean) {
        flashOn = on
    }

    enum class CameraPosition { FRONT, BACK }
}
