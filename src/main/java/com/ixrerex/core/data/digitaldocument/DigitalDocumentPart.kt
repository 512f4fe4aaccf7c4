/*
 * Parses extraction once at construction. optJSONArray also returns null for a value that is not
 * an array, so that case yields an empty list too.
 */
package com.ixrerex.core.data.digitaldocument

import com.ixrerex.core.data.ScanMode
import ixrerex.core.JsonListParser
import ixrerex.core.ScanModeParser
import java.io.Serializable
import org.json.JSONObject

/**
 * One part of a digital document and the ways it can be captured; a missing list is empty.
 */
class DigitalDocumentPart(jsonObject: JSONObject) : Serializable {
    val extraction: List<ScanMode> = jsonObject.optJSONArray("extraction")?.let { JsonListParser.toList(it, ScanModeParser.INSTANCE) } ?: emptyList()
}
