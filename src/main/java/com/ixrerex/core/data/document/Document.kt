/*
 * Document built from JSON with a required code and name. Equality, hashing and ordering all use
 * code alone, and maxPages defaults to 30.
 */
package com.ixrerex.core.data.document

import java.io.Serializable
import org.json.JSONObject

class Document(jsonObject: JSONObject) : Comparable<Document>, Serializable {

    val code: String = jsonObject.getString("code")

    val name: String = jsonObject.getString("name")

    val maxPages = jsonObject.optInt("maxPages", 30)

    override fun equals(other: Any?): Boolean = other is Document && code == other.code

    override fun hashCode(): Int = code.hashCode()

    override fun compareTo(other: Document): Int = code.compareTo(other.code)
}
