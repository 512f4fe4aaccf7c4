/*
 * Adapts a CaptureController's session pipeline to RenderLoop by forwarding each call to pipeline
 * parts looked up through owner.session() on every call, so no pipeline reference is held here.
 */
package com.jallelor.sdk.extends_

import com.jallelor.sdk.pipeline.RenderLoop
import com.jallelor.sdk.utils.Frame

internal class FrameCollector(private val owner: CaptureController) : RenderLoop {
    // Each frame goes to its own flow: the first one, then the second.
    override suspend fun matchFrames(first: Frame, second: Frame) {
        owner.session().pipeline().firstFrames().emit(first)
        owner.session().pipeline().secondFrames().emit(second)
    }

    override fun start() {
        owner.session().pipeline().frameSource().start()
    }

    /**
     * The renderer stops before the analyser, yet start touches only the frame source.
     */
    override fun stop() {
        owner.session().pipeline().renderer().stop()
        owner.session().pipeline().analyser().stop()
    }

    /**
     * Only the analyser is released here; the renderer and frame source are left untouched.
     */
    override fun release() {
        owner.session().pipeline().analyser().release()
    }
}
