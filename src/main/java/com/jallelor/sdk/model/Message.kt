package com.jallelor.sdk.model

/** A message from the server, decoded. */
sealed class Message {
    /** A reply to a request; the dispatcher takes none. */
    object Reply : Message()

    /** The server's response to the session. */
    object ResponseEnvelope : Message()

    /** The server's report of an error, with its reason. */
    class ErrorInfo(val reason: String?) : Message()
}
