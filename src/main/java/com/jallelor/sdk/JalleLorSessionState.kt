package com.jallelor.sdk

/** A session and the state it was registered in. */
data class JalleLorSessionState(val session: SessionApi, val state: JalleLorState)
