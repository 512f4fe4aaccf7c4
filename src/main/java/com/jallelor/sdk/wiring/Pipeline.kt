/*
 * Groups the pipeline's shared flows and stages in one object, so every component reaches the same
 * instances. Channels adds render, lifecycle and mode groups on top of the provider it wraps.
 * Signals count their triggers, so observers can tell new events from old ones.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.provider.ComponentProvider
import com.jallelor.sdk.state.ModeHandler
import com.jallelor.sdk.state.ValueSource
import com.jallelor.sdk.utils.Frame
import com.jallelor.sdk.utils.FrameStatistics
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * The processing pipeline. Its channels are the session's sources (the camera's frames, configs and
 * preview sizes, the detection results) seen from the pipeline's side, with its own render,
 * lifecycle and mode channels, and the render loop's frames and stages.
 */
class Pipeline(provider: ComponentProvider) {
    /**
     * replay = 1 keeps the latest frame for collectors that subscribe later.
     */
    private val firstFrames = MutableSharedFlow<Frame>(replay = 1)
    private val secondFrames = MutableSharedFlow<Frame>(replay = 1)
    private val frameSource = RenderStage("frame source")
    private val renderer = RenderStage("renderer")
    private val analyser = RenderStage("analyser")
    /**
     * The renderer is passed in as the mode handler, so Modes starts out holding it.
     */
    private val channels = Channels(provider, renderer)

    fun channels() = channels

    /** The frames that the render loop matches: the current one and the one before. */
    fun firstFrames() = firstFrames
    fun secondFrames() = secondFrames
    fun frameSource() = frameSource
    fun renderer() = renderer
    fun analyser() = analyser

    /**
     * The by clause forwards every ComponentProvider member to the wrapped provider, so Channels
     * can stand in for it.
     */
    class Channels(provider: ComponentProvider, renderer: ModeHandler) : ComponentProvider by provider {
        private val render = Render()
        private val lifecycle = Lifecycle()
        private val modes = Modes(renderer)

        fun render() = render
        fun lifecycle() = lifecycle
        fun modes() = modes
    }

    class Render {
        private val pauseSignal = Signal()
        /**
         * Replays the latest statistics to a collector that subscribes late.
         */
        private val renderFrames = MutableSharedFlow<FrameStatistics>(replay = 1)

        fun pauseSignal() = pauseSignal
        fun renderFrames() = renderFrames
    }

    class Lifecycle {
        private val releaseSignal = Signal()

        fun releaseSignal() = releaseSignal
    }

    /** The mode handler is the renderer's. */
    class Modes(renderer: ModeHandler) {
        /**
         * Starts with the renderer; update can swap it for another handler or clear it.
         */
        private val handlerRef = ValueSource(renderer)

        fun handlerRef() = handlerRef
    }

    /** A signal that its observers count: [fired] is how often it has been triggered. */
    class Signal {
        /**
         * Starts at 0. StateFlow conflates its values, so an observer may see 1 and then 3, and it
         * should compare counts instead of counting emissions.
         */
        private val count = MutableStateFlow(0)
        val fired: StateFlow<Int> get() = count

        fun trigger() {
            // update retries on contention, so concurrent triggers are never lost.
            count.update { it + 1 }
        }
    }
}
