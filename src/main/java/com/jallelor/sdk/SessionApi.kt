/*
 * Exposes a session's uuid, token, activity and state, plus cancel.
 */
package com.jallelor.sdk

import java.util.UUID

/** The handle of a face session that the host holds. */
interface SessionApi {
    val isActive: Boolean
    val token: String
    val uuid: UUID
    val state: JalleLorState

    fun cancel()
}
