/*
 * Models a closed set of states and outcomes: marker states are singletons, and the rest carry a
 * config, payload, error or number, each printing as its class name plus a readable description.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.ErrorFormatter
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.core.SessionPayload
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.utils.describe

sealed class Result {
    /**
     * Uses the runtime class, so each subclass prints its own short name, such as Idle or Success.
     */
    override fun toString(): String = javaClass.simpleName

    object Idle: Result()
    data class Wrapped(val wrapped: ConfigProvider): Result() {
        /**
         * Calls super for the bare class name, because this override replaces the data class's
         * generated field listing.
         */
        override fun toString(): String = super.toString() + " " + wrapped.describe()
    }
    data class Payload(val payload: SessionPayload): Result() {
        override fun toString(): String = super.toString() + " " + payload.describe()
    }
    object Started: Result()
    object Stopped: Result()
    object Cancelled: Result()
    data class Failure(val error: JalleLorException): Result() {
        override fun toString(): String = super.toString() + " " + ErrorFormatter.formatError(error)
    }
    data class Success(val value: Double): Result() {
        override fun toString(): String = super.toString() + " " + ErrorFormatter.formatValue(value)
    }
    object Ended: Result()
}
