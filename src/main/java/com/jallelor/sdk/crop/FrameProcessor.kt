/*
 * A fun interface, so a lambda returning the frame can implement it.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.cameray.CameraFrame

/** A processed camera frame that the session runs on. */
fun interface FrameProcessor {
    fun frame(): CameraFrame
}
