package com.ixrerex.core.data.document

import com.ixrerex.core.data.ScanMode
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import java.io.Serializable
import ixrerex.core.JsonListParser
import ixrerex.core.ScanModeParser
import org.json.JSONObject

class DocumentPart(val side: IxrerexCredentialPart,
                   val extraction: List<ScanMode>,
                   val nfc: Boolean) : Serializable {

    /**
     * "side" must exactly match a IxrerexCredentialPart name, or valueOf throws. A missing
     * extraction list becomes empty, and nfc defaults to false.
     */
    constructor(jsonObject: JSONObject) : this (

            IxrerexCredentialPart.valueOf(jsonObject.getString("side")),
            jsonObject.optJSONArray("extraction")?.let { JsonListParser.toList(it, ScanModeParser.INSTANCE) } ?: emptyList(),
            jsonObject.optBoolean("nfc", false)
            )
}
