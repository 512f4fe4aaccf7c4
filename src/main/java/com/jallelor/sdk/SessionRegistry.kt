package com.jallelor.sdk

/** Process-wide session facts. */
object SessionRegistry {
    /** True when the host takes the session's outcome by callback; set by the session's start. */
    @Volatile
    var callback = false

    @JvmStatic
    fun isCallback(): Boolean = callback
}
