/*
 * Holds one OkHttp client and request; connect opens the socket, send writes bytes as a binary
 * message, and close ends it with status 1000.
 */
package com.jallelor.sdk.websocket

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString

internal class WebSocketClient(private val client: OkHttpClient, private val request: Request) {

    companion object;

    /**
     * Assigned only by connect, so calling send or close first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webSocket: WebSocket

    fun send(bytes: ByteArray) {
        webSocket.send(bytes.toByteString())
    }

    fun connect(listener: WebSocketListener) {
        webSocket = client.newWebSocket(request, listener)
    }

    fun close(reason: String?) {
        // 1000 is the normal closure status code
        webSocket.close(1000, reason)
        // This stops the executor that runs this client's calls.
        client.dispatcher.executorService.shutdown()
    }
}
