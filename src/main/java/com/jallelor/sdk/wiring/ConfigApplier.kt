/*
 * Implements the result listener by writing each given config into the pipeline's shared result
 * values.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.pipeline.ResultListener
import com.jallelor.sdk.state.ConfigHolder

internal class ConfigApplier(private val pipeline: Pipeline) : ResultListener {

    override fun setDetectionCallback(config: ConfigHolder) {
        pipeline.channels().results.resultValues.update(config)
    }

}
