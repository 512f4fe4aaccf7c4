/*
 * Relays render requests to the pipeline's render channel: pause fires its pause signal and frames
 * are emitted into it.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.pipeline.FrameSink
import com.jallelor.sdk.utils.FrameStatistics

internal class FrameRelay(private val pipeline: Pipeline) : FrameSink {

    override fun pause() {
        pipeline.channels().render().pauseSignal().trigger()
    }

    override suspend fun renderFrame(frame: FrameStatistics) {
        pipeline.channels().render().renderFrames().emit(frame)
    }

}
