/*
 * Adapts a WebSocket built by WebSocketClientFactory into a FrameSink. Callers pass a
 * FrameCallback to connect, and the socket's listener forwards start, binary frames, closing
 * warnings, stop and errors to it. sendFrame hands outbound bytes straight to the socket. The open
 * flag is set when the socket opens and cleared by close, and isOpen reports it.
 */
package com.jallelor.sdk.api

import android.content.Context
import com.jallelor.sdk.flow2.ConnectionConfig
import com.jallelor.sdk.logging.IPLog
import com.jallelor.sdk.websocket.WebSocketClient
import com.jallelor.sdk.socket.WebSocketClientFactory
import com.jallelor.sdk.utils.ScopeUtils
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * Transport over a WebSocket.
 * Encapsulates the lifecycle of the [WebSocketClient] and sends
 * outbound frames through it as a [FrameSink].
 */
class SocketTransport(
    url: String,
    context: Context,
    settings: ConnectionConfig.ClientSettings
) : FrameSink {

    private val socket: WebSocketClient = WebSocketClientFactory.create(url, context, settings)
    /**
     * Set true only in onOpen through markOpened, and false only in close.
     */
    private var open: Boolean = false;

    private var listener: FrameSink.FrameCallback? = null

    override fun sendFrame(frame: ByteArray) {
        socket.send(frame)

    }

    fun close(reason: String?) {
        // The flag is cleared before the socket is closed, so isOpen reports false as soon as
        // close is called.
        open = false
        socket.close(reason)
    }

    fun connect(callback: FrameSink.FrameCallback) {
        listener = callback
        socket.connect(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                // The transport is marked open before onStart runs, so isOpen already returns true
                // inside that callback.
                markOpened(this@SocketTransport)
                ScopeUtils.tagOf(this)
                callback.onStart()
            }

            // Only binary messages are forwarded, because text messages go to WebSocketListener's
            // default onMessage(String), which does nothing.
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                super.onMessage(webSocket, bytes)
                callback.onMessage(bytes.toByteArray())
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosing(webSocket, code, reason)
                // The peer's closing reason is reported as a warning, and onStop follows later in
                // onClosed.
                callback.reportWarning(reason)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                ScopeUtils.tagOf(this)
                callback.onStop()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                ScopeUtils.tagOf(this)
                IPLog.error(ScopeUtils.tagOf(this), "Error: ${t.message ?: ""}")
                // A throwable without a message is reported as an empty string.
                callback.reportError(t.message ?: "")
            }
        })
    }

    /**
     * Whether the underlying socket has completed opening successfully.
     */
    fun isOpen(): Boolean = open

    companion object {
        private fun markOpened(transport: SocketTransport) {
            transport.open = true
        }
    }
}
