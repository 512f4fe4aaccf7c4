/*
 * Callback that passes a possibly null timeout message, unchanged, to the onTimeout method of the
 * SocketConnection it was built with.
 */
package com.jallelor.sdk.socket

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal class TimeoutHandler(val receiver: SocketConnection): Function1<String?, Unit> {

    override fun invoke(message: String?) {
        forwardTimeout(message)
    }

    fun forwardTimeout(message: String?) {
        receiver.onTimeout(message)
    }
}
