/*
 * Callback object that answers each response envelope by calling SocketConnection.handleResult;
 * the envelope's contents are not passed on.
 */
package com.jallelor.sdk.socket

import com.jallelor.sdk.model.Message
import kotlin.Unit
import kotlin.jvm.functions.Function1

internal object ResultHandler : Function1<Message.ResponseEnvelope, Unit> {

    override fun invoke(envelope: Message.ResponseEnvelope) {
        process(envelope)
    }

    fun process(envelope: Message.ResponseEnvelope) {
        SocketConnection.handleResult()
    }
}
