package com.jallelor.sdk.pipeline

import com.jallelor.sdk.utils.Frame2

interface RenderLoop {
    suspend fun matchFrames(frame: Frame2, frame2: Frame2)

    fun release()

    fun start()

    fun stop()
}
