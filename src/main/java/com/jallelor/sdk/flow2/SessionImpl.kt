/*
 * Implements SessionApi by holding a token and state given at construction plus a random UUID, and
 * registers itself with the SessionRegistry; isActive reads a private flag that starts false.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.JalleLorSessionState
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.SessionApi
import com.jallelor.sdk.SessionRegistry
import java.util.UUID

class SessionImpl(token: String, state: JalleLorState) : SessionApi {

    /**
     * Each instance draws its own random UUID when constructed.
     */
    private val _uuid: UUID = UUID.randomUUID()
    private val _token: String = token
    private val _state: JalleLorState = state

    init {
        // This runs during construction, so every instance is registered with its state as soon as
        // it is created.
        SessionRegistry.instance().register(JalleLorSessionState(this, _state));
    }


    private var sessionActive: Boolean = false
    override val isActive: Boolean
        get() = sessionActive

    override val token: String
        get() = _token

    override val uuid: UUID
        get() = _uuid

    override val state: JalleLorState
        get() = _state

    override fun cancel() {
    }
}
