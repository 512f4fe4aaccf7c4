package com.jallelor.sdk.wiring

import com.jallelor.sdk.pipeline.ModeControl
import com.jallelor.sdk.state.ModeHandler

internal class ModeSetter(private val pipeline: Pipeline) : ModeControl {

    /**
     * When no handler is current, the mode is silently dropped, not stored.
     */
    override fun setMode(mode: Int) {
        (pipeline.channels().modes().handlerRef().current() as ModeHandler?)?.applyMode(mode)
    }

}
