package com.jallelor.sdk.wiring

import com.jallelor.sdk.provider.FlowSource
import com.jallelor.sdk.utils.Frame
import kotlinx.coroutines.flow.MutableStateFlow

class FlowHolder internal constructor() : FlowSource {
    /**
     * Collectors see Frame.initial() first, and an equal value set again is not re-emitted.
     */
    private val flow = MutableStateFlow(Frame.initial())
    override fun getFlow() = flow
}
