/*
 * Owns one ValueSource for the face-detection config result, exposed through ResultSource; it
 * reads null until a config is published.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.state.ConfigHolder
import com.jallelor.sdk.state.ValueSource
import com.jallelor.sdk.provider.ResultSource

class ResultHolder internal constructor() : ResultSource {
    /**
     * One source per holder, created here and never replaced.
     */
    private val values = ValueSource<ConfigHolder>()
    override fun getResultValues(): ValueSource<ConfigHolder> = values
}
