/*
 * Owns the session's frame state flow and an int holder, both exposed through SessionSource; the
 * flow starts at the initial frame and the int starts at 0.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.state.IntSource
import com.jallelor.sdk.provider.SessionSource
import com.jallelor.sdk.utils.Frame
import kotlinx.coroutines.flow.MutableStateFlow

class SessionFlowHolder internal constructor() : SessionSource {
    private val flow = MutableStateFlow(Frame.initial())
    private val settings = IntSource()
    /**
     * Typed as MutableStateFlow, so any SessionSource holder can set its value.
     */
    override fun getSessionFlow() = flow
    override fun getStateSource(): IntSource = settings
}
