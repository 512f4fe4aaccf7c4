/*
 * Copies six decisions, two values and loaded into the given object under short keys, overwriting
 * any already there. put rejects a NaN or infinite double with JSONException.
 */
package com.jallelor.sdk.socket

import com.jallelor.sdk.processing.ProcessingResult
import org.json.JSONObject

/** Writes a case's decisions under the short names of the exposure model's expressions. */
internal object ResponseJsonWriter {
    fun write(json: JSONObject, case: ProcessingResult) {
        json.put("tc", case.debugTc).put("tf", case.debugTf).put("tb", case.debugTb)
            .put("sd", case.debugSd).put("su", case.debugSu).put("sl", case.debugSl)
            .put("e", case.valueE).put("p", case.valueP).put("ld", case.loaded)
    }
}
