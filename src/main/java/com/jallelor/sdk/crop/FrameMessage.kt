/*
 * Sealed message type; SendFrame bundles one camera image with a supplementary flag and a target
 * frame count.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.cameray.CameraImage

internal sealed class FrameMessage {
   data class SendFrame(val cameraFrame: CameraImage, val supplementary: Boolean, val targetFrameCount: Int) : FrameMessage()
}
