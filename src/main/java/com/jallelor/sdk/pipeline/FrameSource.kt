package com.jallelor.sdk.pipeline

import android.util.Size
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.utils.Frame2

interface FrameSource {
    suspend fun loadFrame(frame: Frame2)

    fun getFrame(): Frame2

    fun getScale(): Float

    fun setSession(session: CameraConfig)

    fun setPreviewSizes(list: List<Size>)
}
