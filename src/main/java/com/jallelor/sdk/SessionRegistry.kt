/*
 * A singleton map of sessions keyed by uuid, plus a volatile callback flag, both readable from any
 * thread.
 */
package com.jallelor.sdk

/** Process-wide session facts. */
object SessionRegistry {
    /** True when the host takes the session's outcome by callback; set by the session's start. */
    @Volatile
    var callback = false

    @JvmStatic
    fun isCallback(): Boolean = callback

    private val sessions = java.util.concurrent.ConcurrentHashMap<java.util.UUID, JalleLorSessionState>()

    /**
     * Returns the object itself, for Java callers.
     */
    @JvmStatic
    fun instance() = this

    /** Registers a session under its uuid. */
    fun register(entry: JalleLorSessionState) {
        // A second entry with the same uuid replaces the first.
        sessions[entry.session.uuid] = entry
    }

    /** The session registered under [uuid], if any. */
    fun get(uuid: java.util.UUID): JalleLorSessionState? = sessions[uuid]
}
