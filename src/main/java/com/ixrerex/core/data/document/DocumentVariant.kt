/*
 * Builds a document variant from JSON and looks up its parts by credential side.
 */
package com.ixrerex.core.data.document

import com.ixrerex.sdk.document.IxrerexDocumentVariant
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import java.io.Serializable
import ixrerex.core.DocumentPartParser
import ixrerex.core.JsonListParser
import org.json.JSONObject

class DocumentVariant(
        val variant: IxrerexDocumentVariant,
        val parts: List<DocumentPart>,
        val format: DocumentFormat
) : Serializable {
    /**
     * Unknown variant or format names make valueOf throw. A missing format becomes NONE, and
     * missing parts become an empty list.
     */
    constructor(jsonObject: JSONObject) : this (
            IxrerexDocumentVariant.valueOf(jsonObject.getString("variant")),
            jsonObject.optJSONArray("parts")?.let { JsonListParser.toList(it, DocumentPartParser.INSTANCE) } ?: emptyList(),
            DocumentFormat.valueOf(jsonObject.optString("format", "NONE"))
    )

    /**
     * Returns the first part with that side and throws IllegalArgumentException if there is none,
     * so check hasPart first when the part may be absent.
     */
    fun getPart(credentialPart: IxrerexCredentialPart): DocumentPart =
        parts.find { it.side == credentialPart }?: throw IllegalArgumentException("Could not find $credentialPart")

    fun hasPart(credentialPart: IxrerexCredentialPart): Boolean = parts.any { it.side == credentialPart }
}
