package com.jallelor.sdk.wiring

import com.jallelor.sdk.boolean_.ConfigHolder
import com.jallelor.sdk.boolean_.ValueSource
import com.jallelor.sdk.provider.ResultSource

class ForHolder internal constructor() : ResultSource {
    /**
     * One source per holder, created here and never replaced.
     */
    override val resultValues: ValueSource<ConfigHolder> = ValueSource()
}
