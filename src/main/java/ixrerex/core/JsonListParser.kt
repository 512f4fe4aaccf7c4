/*
 * Walks a JSONArray by index. parse wraps each element as a CDN entry, and toList maps the
 * elements through a parser such as the part parsers.
 */
package ixrerex.core

import com.ixrerex.core.cdn.CDNEncryptedEntry
import org.json.JSONArray

object JsonListParser {

    /**
     * Hands each object of the array to [consumer] as a CDN entry.
     */
    fun parse(array: JSONArray, consumer: (CDNEncryptedEntry) -> Unit) {
        for (i in 0 until array.length()) {
            // An element that is not an object throws JSONException.
            consumer(CDNEncryptedEntry(array.getJSONObject(i)))
        }
    }

    /**
     * Each element of the array through [parser], in order.
     */
    fun <T> toList(array: JSONArray, parser: (Any) -> T): List<T> = (0 until array.length()).map { parser(array.get(it)) }
}
