/*
 * Sizes start at 0x0, which Size.isEmpty reports as empty and cropRotateScale replaces with its
 * fallbacks.
 */
package com.ixrerex.commons.camera

/**
 * What the camera set up: the preview surface, the preview size and the preview scaled to the surface.
 */
class CameraSettings {
    var surface = Size(0, 0)
    var preview = Size(0, 0)
    var scaledPreview = Size(0, 0)
    var isFrontFacing = false
    var sensorRotation = 0
    var hasFlash = false
}
