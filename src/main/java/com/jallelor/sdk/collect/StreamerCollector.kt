package com.jallelor.sdk.collect

import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.crop.Result
import com.jallelor.sdk.utils.ScopeUtils
import kotlinx.coroutines.flow.FlowCollector
import java.util.logging.Logger

internal class StreamerCollector(
    private val logger: Logger,
    private val owner: SessionController,
) : FlowCollector<Result> {
    override suspend fun emit(value: Result) {
        // The received message is built and then discarded
        ScopeUtils.logTag(logger)
        "Received: streamer " + value
        // Result.Ended carries no exception of its own, so one is built here and sent down the
        // same EventAction path as Result.Failure.
        val event: Event? = when (value) {
            is Result.Idle -> Event.SocketOpened
            is Result.Started -> Event.SessionStarted
            is Result.Wrapped -> Event.WrappedValue(value.wrapped)
            is Result.Success -> Event.DoubleValue(value.value)
            is Result.Stopped -> Event.StreamStopped
            is Result.Payload -> Event.Completing(value.payload)
            is Result.Failure -> Event.EventAction(value.error)
            is Result.Ended -> Event.EventAction(
                NetworkException(owner.context, "Claim timeout, socket disconnected")
            )
            else -> null
        }
        // Unmapped Result subtypes yield null and cause no transition, while each mapped value
        // causes exactly one.
        event?.let { owner.machine.transition(it) }
    }
}
