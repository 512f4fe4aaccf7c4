/*
 * The result is always 32 bytes, and a fresh MessageDigest on each call keeps threads from sharing
 * digest state.
 */
package com.jallelor.sdk.utils

import java.security.MessageDigest

object ByteUtils {
    /** The SHA-256 digest of [bytes]. */
    @JvmStatic
    fun encode(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)
}
