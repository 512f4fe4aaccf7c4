/*
 * Wraps a camera and its focal length, which it returns as Number.
 */
package com.jallelor.sdk.cameray

/** The opened camera, as each of its frames describes it. */
class CameraFrame(val camera: Camera, private val focalLength: Float) {
    fun getFocalLength(): Number = focalLength
}
