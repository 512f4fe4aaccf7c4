/*
 * Feeds screen events from a flow into the owner SessionController's state machine: a start
 * becomes ScreenStarted, a cancel becomes Canceled with Canceler.USER, and a failure becomes
 * EventAction carrying its reason.
 */
package com.jallelor.sdk.collect

import com.jallelor.sdk.Canceler
import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.crop.ViewEvent
import com.jallelor.sdk.utils.ScopeUtils
import kotlinx.coroutines.flow.FlowCollector
import java.util.logging.Logger

internal class ViewCollector(
    private val logger: Logger,
    private val owner: SessionController,
) : FlowCollector<ViewEvent> {
    override suspend fun emit(value: ViewEvent) {
        // The received message is built and then discarded
        ScopeUtils.logTag(logger)
        "Received: view " + value
        // Each listed event makes exactly one transition on the owner's machine, after logTag has
        // run.
        when (value) {
            is ViewEvent.Started -> owner.machine.transition(Event.ScreenStarted)
            is ViewEvent.Cancelled -> owner.machine.transition(Event.Canceled(Canceler.USER))
            is ViewEvent.Failed -> owner.machine.transition(Event.EventAction(value.reason))
        }
    }
}
