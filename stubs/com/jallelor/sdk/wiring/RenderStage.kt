package com.jallelor.sdk.wiring

/**
 * Stand-in for a GPU stage of the render loop (the frame source that feeds the GL renderer, the
 * renderer, the face analyser), which run on the device's GPU: each only keeps whether it runs.
 */
class RenderStage(val name: String) {
    @Volatile
    var state = "idle"
        private set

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
