/*
 * Routes each incoming message to the handler registered for its exact runtime class.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.model.Message
import kotlin.reflect.KClass

internal class MessageDispatcher(private val handlers : HashMap<KClass<*>, (Message) -> Unit>) {
    fun dispatch(message: Message) {
        // Replies and unregistered classes throw, even when a Reply handler is registered.
        if (message !is Message.Reply && handlers.containsKey(message::class)) handlers[message::class]?.invoke(message) else throw Exception("Received unknown message")
    }

    fun getHandlers(): HashMap<KClass<*>, (Message) -> Unit> = handlers
}
