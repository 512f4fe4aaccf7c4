/*
 * getString throws JSONException when name or file is missing, so a bad entry fails at
 * construction.
 */
package com.ixrerex.core.cdn

import java.io.Serializable
import org.json.JSONObject

/**
 * One entry of the CDN's feature list: the feature's name and the path of its model file.
 */
class CDNEncryptedEntry(jsonObject: JSONObject) : Serializable {
    val name: String = jsonObject.getString("name")
    val file: String = jsonObject.getString("file")
}
