package com.jallelor.sdk.collect

import com.jallelor.sdk.collect.SessionController.Event
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.crop.Streamer
import com.jallelor.sdk.utils.ScopeUtils
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class StreamerCollector(
    private val logger: Logger,
    private val owner: SessionController,
) : FlowCollector<Streamer> {
    override suspend fun emit(value: Streamer) {
        // The received message is built and then discarded
        ScopeUtils.logTag(logger)
        "Received: streamer " + value
        // Streamer.Timeout carries no exception of its own, so one is built here and sent down the
        // same EventAction path as Streamer.Error.
        val event: Event? = when (value) {
            is Streamer.Idle -> Event.IdleAction
            is Streamer.Ready -> Event.ByteTrigger
            is Streamer.Wrapped -> Event.WrappedValue(value.wrapped)
            is Streamer.Value -> Event.DoubleValue(value.value)
            is Streamer.Empty -> Event.EmptyValue
            is Streamer.Payload -> Event.Completing(value.payload)
            is Streamer.Error -> Event.EventAction(value.error)
            is Streamer.Timeout -> Event.EventAction(
                NetworkException(owner.context, "Claim timeout, socket disconnected")
            )
            else -> null
        }
        // Unmapped Streamer subtypes yield null and cause no transition, while each mapped value
        // causes exactly one.
        event?.let { owner.machine.transition(it) }
    }
}
