/*
 * Packs payloads, optionally into an assessment form built by a static method resolved through
 * reflection. Each call records the encoded payload. Assessment packing mixes the header with
 * every chunk recorded so far, so earlier calls shape later results.
 */
package com.jallelor.sdk.capture

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import com.jallelor.sdk.core.ReflectionCache
import com.jallelor.sdk.socket.SdkException
import com.jallelor.sdk.utils.ByteMixer
import com.jallelor.sdk.utils.ByteUtils
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets

internal class PayloadPacker {
    private var timestamp: Long = 0
    /**
     * Grows by one encoded payload per pack call; nothing here clears it.
     */
    private val chunks: MutableList<ByteArray> = mutableListOf()

    private fun encode(bytes: ByteArray): ByteArray =
        try { ByteUtils.encode(bytes) } catch (e: Exception) { throw SdkException(e) }

    fun setTimestamp(ts: Long) {
        timestamp = ts
    }

    fun pack(payload: ByteArray, asAssessmentPayload: Boolean, timestampHeader: String): ByteArray {
        chunks += encode(payload)
        // Non-assessment calls return the payload untouched, after still recording it.
        if (!asAssessmentPayload) return payload
        // Encoding failures surface as SdkException here, outside the try below.
        val mixBytes = encode(ByteMixer.mix(timestampHeader.toByteArray(StandardCharsets.UTF_8), chunks))
        val packed: ByteArray
        try {
            // Argument order follows the getMethod signature: payload, mixed bytes, header.
            val args = arrayOfNulls<Any>(3).also {
                it[2] = timestampHeader
                it[1] = mixBytes
                it[0] = payload
            }
            // The packing method is resolved once and then kept in the shared cache by id.
            val cache = ReflectionCache.cache
            var method: Any? = cache[1825121064]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    Color.argb(0, 0, 0, 0) + 31,
                    (KeyEvent.getModifierMetaStateMask().toByte() + 44053).toChar(),
                    300 - TextUtils.indexOf("", "", 0)
                ) as Class<*>).getMethod("if", ByteArray::class.java, ByteArray::class.java, String::class.java)
                cache[1825121064] = method
            }
            // Invoked with a null receiver, so the resolved method must be static.
            packed = (method as Method).invoke(null, *args) as ByteArray
        } catch (e: Throwable) {
            // Reflective calls wrap thrown errors; rethrowing the cause exposes the underlying
            // exception.
            throw e.cause ?: e
        }
        return packed
    }

    fun getTimestamp(): Long = timestamp
}
