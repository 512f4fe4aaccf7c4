/*
 * The session's outgoing messages: an empty one, or a start that carries the core state as JSON.
 */
package com.jallelor.sdk.crop

import org.json.JSONObject

/** The session's messages to the server. */
sealed class ClientMessage {
    object EmptyMessage : ClientMessage()
    class ClientStart(val coreState: JSONObject) : ClientMessage()
}
