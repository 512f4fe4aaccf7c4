package com.jallelor.sdk.wiring

/** The states of a session's server connection, in order. */
enum class ConnectionState { Connected, Streaming, Streamed }
