package com.jallelor.sdk.socket

import com.jallelor.sdk.assurance.ResultEvent
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.config.FaceConfig
import com.jallelor.sdk.processing.ProcessingConfig
import org.json.JSONObject

/**
 * The session's config as the server's answer holds it: the eight processing expressions under
 * their keys, the mode (a [ResultEvent] name), the face config and the camera options.
 */
object ConfigJsonReader {
    @JvmStatic
    fun read(json: JSONObject): ConfigProvider {
        // The order matches ProcessingConfig's parameters; getString throws JSONException if any
        // of the eight keys is missing.
        val expressions = listOf("tc", "tf", "tb", "sd", "ev", "su", "sl", "cl").map(json::getString)
        // An absent faceConfig gives null; when present, it must hold autoCapture and timeout or a
        // JSONException follows.
        val face = json.optJSONObject("faceConfig")
        // Absent options give an empty map; values stay as org.json returns them, nested objects
        // included.
        val options = json.optJSONObject("cameraOptions")
        // An absent mode gives null; a name with no matching ResultEvent throws
        // IllegalArgumentException.
        return ConfigProvider(
            ProcessingConfig(expressions[0], expressions[1], expressions[2], expressions[3], expressions[4], expressions[5], expressions[6], expressions[7]),
            if (json.has("mode")) ResultEvent.valueOf(json.getString("mode")) else null,
            face?.let { FaceConfig(it.getBoolean("autoCapture"), it.getInt("timeout")) },
            options?.keys()?.asSequence()?.associateWith { options.get(it) } ?: emptyMap(),
        )
    }
}
