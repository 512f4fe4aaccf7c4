/*
 * A scanned barcode holds its format name and raw bytes; it is serializable and converts to JSON
 * with the bytes as unwrapped Base64.
 */
package com.ixrerex.core.extraction.barcode.model

import android.util.Base64
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

data class Barcode(
    val format: String,
    val bytes : ByteArray
) : Serializable {
    @Throws(JSONException::class)
    fun toJson(): JSONObject = JSONObject().apply {
        put("format", format)
        put("data", Base64.encodeToString(bytes, Base64.NO_WRAP))
    }

    /**
     * Compares array contents rather than references, so two Barcode("QR", byteArrayOf(1, 2)) are
     * equal and BarcodeClient's contains check treats them as one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Barcode

        if (format != other.format) return false
        return bytes.contentEquals(other.bytes)
    }

    override fun hashCode(): Int {
        var result = format.hashCode()
        result = 31 * result + bytes.contentHashCode()
        return result
    }
}
