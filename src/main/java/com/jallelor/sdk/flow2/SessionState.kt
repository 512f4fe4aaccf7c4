package com.jallelor.sdk.flow2

/** The session's state that the server has set: the ids of its features. */
data class SessionState(val featureSet: Set<Int>)
