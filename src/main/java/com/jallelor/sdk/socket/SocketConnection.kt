/*
 * Connects server events to a session. A timeout the server reports calls the streamer with
 * Result.Ended, which ends the stream, and one counter for the whole process records each response
 * handled.
 */
package com.jallelor.sdk.socket

import com.jallelor.sdk.crop.Result

/**
 * The owner of a session's socket. A timeout that the server reports ends the session's stream
 * with the streamer's [Result.Ended]; the server's responses are counted.
 */
class SocketConnection(private val streamer: (Result) -> Unit) {
    fun onTimeout(message: String?) = streamer(Result.Ended)

    companion object {
        /** The server's responses handled so far. */
        @Volatile
        @JvmStatic
        var results = 0
            private set

        // Only this method changes the count; other code can only read it.
        @JvmStatic
        fun handleResult() {
            results++
        }
    }
}
