/*
 * A stoppable capture part that starts from a camera config and reports its attempt count.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.utils.StoppableCoroutineScope

interface CaptureController : StoppableCoroutineScope {
    suspend fun startCapture(cameraConfig: CameraConfig)

    fun getAttempts(): Int
}
