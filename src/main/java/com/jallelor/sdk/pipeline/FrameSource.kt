/*
 * Contract for a frame provider: loadFrame suspends on a frame, getFrame and getScale read back,
 * and two setters take the camera config and the preview sizes.
 */
package com.jallelor.sdk.pipeline

import android.util.Size
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.utils.Frame

interface FrameSource {
    suspend fun loadFrame(frame: Frame)

    fun getFrame(): Frame

    fun getScale(): Float

    fun setSession(session: CameraConfig)

    fun setPreviewSizes(list: List<Size>)
}
