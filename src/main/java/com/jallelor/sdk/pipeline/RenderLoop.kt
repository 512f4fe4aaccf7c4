/*
 * Contract for a render loop: start, stop and release, plus a suspending match of two frames.
 */
package com.jallelor.sdk.pipeline

import com.jallelor.sdk.utils.Frame

interface RenderLoop {
    suspend fun matchFrames(frame: Frame, frame2: Frame)

    fun release()

    fun start()

    fun stop()
}
