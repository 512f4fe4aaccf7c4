/*
 * Concatenates the header and the chunks; for example, a 2-byte header with 3- and 1-byte chunks
 * gives 6 bytes.
 */
package com.jallelor.sdk.utils

import java.io.ByteArrayOutputStream

object ByteMixer {
    /** The header followed by every chunk, in order. */
    @JvmStatic
    fun mix(header: ByteArray, chunks: List<ByteArray>): ByteArray =
        ByteArrayOutputStream().apply { write(header); chunks.forEach { write(it) } }.toByteArray()
}
