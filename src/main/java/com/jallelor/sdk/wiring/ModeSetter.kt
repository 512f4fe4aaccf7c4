/*
 * Passes mode changes to the pipeline's current mode handler.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.pipeline.ModeControl

internal class ModeSetter(private val pipeline: Pipeline) : ModeControl {

    override fun setMode(mode: Int) {
        // Skipped when no handler is set.
        pipeline.channels().modes().handlerRef().current()?.applyMode(mode)
    }

}
