package com.jallelor.sdk

/** The session state that the host sees. */
enum class JalleLorState { Connected }
