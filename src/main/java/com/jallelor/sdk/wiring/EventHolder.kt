/*
 * Owns the event and frame state flows and three metric holders. All of them are handed out
 * through EventSource, so producers and readers share the same instances.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.state.BoolSource
import com.jallelor.sdk.state.ConfigSource
import com.jallelor.sdk.state.IntSource
import com.jallelor.sdk.provider.EventSource
import com.jallelor.sdk.utils.Frame
import kotlinx.coroutines.flow.MutableStateFlow

class EventHolder internal constructor() : EventSource {
    /**
     * Both flows start from equal initial frames, and a StateFlow skips any value equal to its
     * current one.
     */
    private val primaryFlow = MutableStateFlow(Frame.initial())
    /**
     * Separate from primaryFlow, so a value set on one never reaches the other.
     */
    private val secondaryFlow = MutableStateFlow(Frame.initial())
    private val settings = IntSource()
    private val tracker = BoolSource()
    private val flags = ConfigSource()

    /**
     * Both flows are exposed as mutable, so EventSource users can write them.
     */
    override fun getEventFlow() = primaryFlow
    override fun getFrameFlow() = secondaryFlow
    override fun getErrorHandler(): BoolSource = tracker
    /**
     * Settings read 0 before the first update, while the flag holders report that they are
     * unavailable.
     */
    override fun getStateAccess(): IntSource = settings
    override fun getConfigAccess(): ConfigSource = flags
}
