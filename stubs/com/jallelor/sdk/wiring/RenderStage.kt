package com.jallelor.sdk.wiring

import com.jallelor.sdk.state.ModeHandler

/**
 * Stand-in for a GPU stage of the render loop (the frame source that feeds the GL renderer, the
 * renderer, the face analyser), which run on the device's GPU: each only keeps whether it runs and,
 * for the renderer, the processing mode last applied.
 */
class RenderStage(val name: String) : ModeHandler {
    @Volatile
    var state = "idle"
        private set

    @Volatile
    var mode = 0
        private set

    override fun applyMode(mode: Int) {
        this.mode = mode
    }

    fun start() {
        state = "running"
    }

    fun stop() {
        state = "stopped"
    }

    fun release() {
        state = "released"
    }
}
