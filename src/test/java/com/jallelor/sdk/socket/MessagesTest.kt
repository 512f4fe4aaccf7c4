/*
 * Tests ProtoJsonConverter's message, struct, device and rectangle conversions. Also tests
 * MessageDispatcher, which looks up a handler by the message's class and refuses classes it will
 * not route.
 */
package com.jallelor.sdk.socket

import android.graphics.RectF
import android.os.Build
import com.jallelor.sdk.capture.MessageDispatcher
import com.jallelor.sdk.capture.isTimeoutOrUnsupported
import com.jallelor.sdk.core.Mode
import com.jallelor.sdk.crop.Result
import com.jallelor.sdk.model.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    @Test
    fun convertsTheServersMessages() {
        val ack = ProtoJsonConverter.createAckMessage(7, 2)
        assertEquals(2, ack.attempt)
        // The ack keeps the attempt number and carries the received id as a struct field.
        assertEquals("{\"received\":7}", ProtoJsonConverter.structToJson(ack.payload.structValue).toString())

        val json = """{"a":1.5,"b":true,"c":"x","d":null,"e":{"f":[1,"g",false,{"h":2}]}}"""
        val struct = ProtoJsonConverter.parseStruct(json)
        // Parsing, printing and parsing again yields an equal struct, with null, nesting and mixed
        // arrays kept.
        assertEquals(struct, ProtoJsonConverter.parseStruct(ProtoJsonConverter.structToJson(struct).toString()))
        assertEquals("[1,\"g\",false,{\"h\":2}]", ProtoJsonConverter.structToJson(struct).getJSONObject("e").getJSONArray("f").toString())

        val device = ProtoJsonConverter.buildMapJson(RuntimeEnvironment.getApplication(), "acme", Mode.LIVENESS)
        assertEquals(listOf("acme", "LIVENESS", Build.MODEL), listOf(device["brand"], device["mode"], device["model"]))
        // Left 10, top 20, right 40 and bottom 60 become left, top, width 30 and height 40.
        assertEquals("[10,20,30,40]", ProtoJsonConverter.rectToJsonArray(RectF(10f, 20f, 40f, 60f)).toString())
    }

    @Test
    fun theDispatcherRoutesByClassAndRefusesUnknownMessages() {
        val ended = mutableListOf<Result>()
        val connection = SocketConnection { ended += it }
        val timeout = TimeoutHandler(connection)
        val handlers = HashMap<KClass<*>, (Message) -> Unit>()
        handlers[Message.ResponseEnvelope::class] = { ResultHandler(it as Message.ResponseEnvelope) }
        handlers[Message.ErrorInfo::class] = { if (isTimeoutOrUnsupported(it as Message.ErrorInfo)) timeout(it.reason) }
        // Reply has a handler, yet dispatching Reply below must fail with the unknown-message
        // error, so this handler must never be reached.
        handlers[Message.Reply::class] = { throw AssertionError() }
        val dispatcher = MessageDispatcher(handlers)

        // results is a global counter, so the check is relative to its value before dispatch.
        val results = SocketConnection.results
        dispatcher.dispatch(Message.ResponseEnvelope)
        assertEquals(results + 1, SocketConnection.results)
        dispatcher.dispatch(Message.ErrorInfo("busy"))
        dispatcher.dispatch(Message.ErrorInfo("user_timeout"))
        // "busy" is ignored, and "user_timeout" ends the connection once, with Ended.
        assertEquals(listOf<Result>(Result.Ended), ended)
        // The timeout match is case-sensitive.
        assertFalse(isTimeoutOrUnsupported(Message.ErrorInfo("User_timeout")))
        for (unknown in listOf({ dispatcher.dispatch(Message.Reply) }, { MessageDispatcher(HashMap()).dispatch(Message.ResponseEnvelope) })) {
            val refused = runCatching(unknown).exceptionOrNull()
            assertEquals("Received unknown message", refused?.message)
        }
    }
}
