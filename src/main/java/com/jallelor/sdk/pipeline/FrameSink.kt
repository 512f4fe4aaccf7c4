/*
 * Contract for a frame consumer: renderFrame suspends on each frame's statistics, and pause takes
 * no argument.
 */
package com.jallelor.sdk.pipeline

import com.jallelor.sdk.utils.FrameStatistics

interface FrameSink {
    fun pause()

    suspend fun renderFrame(frame: FrameStatistics)
}
