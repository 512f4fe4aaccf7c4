/*
 * Implemented by FrameCapture, which keeps only the camera from captureFrames and ignores the
 * config.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.crop.CaptureController

/** Where a capture's frames come from: the camera and the server's config, then a session per capture. */
interface CaptureSource {
    /**
     * Both arguments are nullable.
     */
    fun captureFrames(frame: CameraFrame?, config: ConfigProvider?)

    fun createSession(): CaptureController
}
