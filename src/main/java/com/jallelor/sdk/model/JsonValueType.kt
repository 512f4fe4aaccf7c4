/*
 * Models a JSON value as a closed set of cases: empty, string, double, boolean, or a whole
 * JSONObject.
 */
package com.jallelor.sdk.model

import org.json.JSONObject

sealed interface JsonValueType {
    object EmptyValue : JsonValueType

    class StringValue(
        private val value: String
    ) : JsonValueType

    class DoubleValue(
        private val value: kotlin.Double
    ) : JsonValueType

    class BooleanValue(
        private val value: Boolean
    ) : JsonValueType

    /**
     * Only this case exposes its payload publicly; the other cases keep their values private.
     */
    class JsonValue(
        val json: JSONObject
    ) : JsonValueType
}
