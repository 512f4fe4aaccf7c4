package com.jallelor.sdk.crop

import com.jallelor.sdk.cameray.CameraConfig2

/**
 * Sealed, so a when over FrameMessage needs no else branch.
 */
internal sealed class FrameMessage {
   data class SendFrame(val cameraFrame: CameraConfig2, val supplementary: Boolean, val targetFrameCount: Int) : FrameMessage()
}
