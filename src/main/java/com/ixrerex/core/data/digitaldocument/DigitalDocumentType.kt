/*
 * Builds a digital document type from JSON, where "type" is required and getString throws if it is
 * absent, a missing title becomes empty, and missing parts become an empty list.
 */
package com.ixrerex.core.data.digitaldocument

import com.ixrerex.core.data.document.DocumentType
import java.io.Serializable
import java.text.CollationKey
import java.text.Collator
import ixrerex.core.DigitalDocumentPartParser
import ixrerex.core.JsonListParser
import org.json.JSONObject

class DigitalDocumentType(jsonObject: JSONObject) : DocumentType, Serializable {

    val type: String = jsonObject.getString("type")

    val title: String = jsonObject.optString("title", "")

    val parts: List<DigitalDocumentPart> = jsonObject.optJSONArray("parts")?.let {
        JsonListParser.toList(it, DigitalDocumentPartParser.INSTANCE)
    } ?: emptyList()

    /**
     * Two digital types are ordered by default-locale collation of their type. Against any other
     * kind of DocumentType the result is -1, so this type sorts first.
     */
    override fun compareTo(other: DocumentType): Int {
        return when (other) {
            is DigitalDocumentType -> {
                val lhsKey: CollationKey = Collator.getInstance().getCollationKey(type)
                val rhsKey: CollationKey = Collator.getInstance().getCollationKey(other.type)
                lhsKey.compareTo(rhsKey)
            }
            else -> -1
        }
    }
}
