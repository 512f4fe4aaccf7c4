/*
 * Turns each ProcessResult collected from a flow into one SessionController event and passes it to
 * the owner's state machine; the only case shown maps ErrorResult to EventAction carrying its
 * exception.
 */
package com.jallelor.sdk.collect

import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.crop.ProcessResult
import com.jallelor.sdk.utils.ScopeUtils
import kotlinx.coroutines.flow.FlowCollector
import java.util.logging.Logger

internal class ScannerCollector(
    private val logger: Logger,
    private val owner: SessionController,
) : FlowCollector<ProcessResult> {
    override suspend fun emit(value: ProcessResult) {
        // The received message is built and then discarded
        ScopeUtils.logTag(logger)
        "Received: scanner " + value
        val event = when (value) {
            is ProcessResult.ErrorResult -> Event.EventAction(value.exception)
        }
        // Each received value causes exactly one transition, made after logTag has run.
        owner.machine.transition(event)
    }
}
