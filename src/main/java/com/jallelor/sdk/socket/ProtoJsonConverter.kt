/*
 * Converts between protobuf Struct and Value trees and org.json objects, and builds a few payloads
 * for the socket layer. parseStruct walks a JSONObject key by key and maps each JSON type to a
 * Value through the private toValue extensions. Nested objects recurse through parseStruct, and
 * arrays go through JSONArray.toValue. structToJson and listValueToJsonArray do the reverse,
 * calling each other for nested structs and lists. The object holds no state, so its methods can
 * be called in any order.
 */
package com.jallelor.sdk.socket

import android.content.Context
import android.graphics.RectF
import com.google.protobuf.ListValue
import com.google.protobuf.NullValue
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.jallelor.sdk.core.Mode
import com.jallelor.sdk.metadata.MetadataProvider
import com.jallelor.sdk.network.model.proto.AckMessageOuterClass.AckMessage
import com.jallelor.sdk.processing.ProcessingResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ProtoJsonConverter {
    @JvmStatic
    fun createAckMessage(received: Long, attempt: Int): AckMessage {
        // Struct numbers are doubles, so a received count above 2^53 loses precision; for example,
        // 9007199254740993 is stored as 9007199254740992.
        val struct = Struct.newBuilder()
            .putFields("received", received.toDouble().toValue())
            .build()
        val payload = Value.newBuilder()
            .setStructValue(struct)
            .build()
        return AckMessage.newBuilder()
            .setAttempt(attempt)
            .setPayload(payload)
            .build()
    }

    @JvmStatic
    fun buildMapJson(context: Context, brand: String, mode: Mode): JSONObject {
        val map = MetadataProvider.collect(context, brand, mode)
        // The !! makes this throw NullPointerException when collect returns null, instead of
        // building an empty object.
        return JSONObject(map!!)
    }

    @JvmStatic
    fun caseToJson(case: ProcessingResult): JSONObject {
        // A fresh object is handed to ResponseJsonWriter to fill in place, and that same object is
        // returned.
        return JSONObject().apply {
            ResponseJsonWriter.write(this, case)
        }
    }

        @JvmStatic
        fun structToJson(struct: Struct): JSONObject {
            val result = JSONObject()
            // Both NULL_VALUE and KIND_NOT_SET become JSONObject.NULL, so passing the result back
            // through parseStruct turns an unset value into NULL_VALUE.
            struct.fieldsMap.forEach { (key, value) ->
                when (value.kindCase) {
                    Value.KindCase.STRUCT_VALUE -> result.put(key, structToJson(value.structValue))
                    Value.KindCase.BOOL_VALUE -> result.put(key, value.boolValue)
                    Value.KindCase.NUMBER_VALUE -> result.put(key, value.numberValue)
                    Value.KindCase.STRING_VALUE -> result.put(key, value.stringValue)
                    Value.KindCase.NULL_VALUE -> result.put(key, JSONObject.NULL)
                    Value.KindCase.LIST_VALUE -> result.put(key, listValueToJsonArray(value.listValue))
                    Value.KindCase.KIND_NOT_SET -> result.put(key, JSONObject.NULL)
                }
            }
            return result
        }

        @JvmStatic
        fun parseStruct(jsonString: String): Struct {
            val structBuilder = Struct.newBuilder()
            val json = JSONObject(jsonString)

            // A key whose value has none of the types below is left out of the Struct. Invalid
            // JSON, or text that is not a JSON object, throws JSONException.
            json.keys().forEach { key ->
                val value: Value? = when (val jsonValue = json.get(key)) {
                    is Number -> jsonValue.toValue()
                    is Boolean -> jsonValue.toValue()
                    is String -> jsonValue.toValue()
                    is JSONObject -> jsonValue.toValue()
                    is JSONArray -> jsonValue.toValue()
                    // JSONObject.NULL is matched by equality only after the type checks above have
                    // failed.
                    JSONObject.NULL -> nullValue()
                    else -> null
                }
                value?.let { structBuilder.putFields(key, it) }
            }

            return structBuilder.build()
        }

        private fun JSONArray.toValue(): Value {
            // Elements of an unmatched type are dropped rather than replaced, so the list can be
            // shorter than the array; for example, three elements with one unmatched give two
            // values.
            val list = buildList {
                for (i in 0 until length()) {
                    val value: Value? = when (val jsonValue = this@toValue.get(i)) {
                        is Number -> jsonValue.toValue()
                        is Boolean -> jsonValue.toValue()
                        is String -> jsonValue.toValue()
                        is JSONObject -> jsonValue.toValue()
                        is JSONArray -> jsonValue.toValue()
                        JSONObject.NULL -> nullValue()
                        else -> null
                    }
                    value?.let { add(it) }
                }
            }
            return Value.newBuilder()
                .setListValue(ListValue.newBuilder().addAllValues(list))
                .build()
        }

        private fun listValueToJsonArray(listValue: ListValue): JSONArray {
            val result = JSONArray()
            // Without this check an empty list gives the same empty JSONArray.
            if (listValue.valuesList.isNotEmpty()) {
                listValue.valuesList.forEach { value ->
                    when (value.kindCase) {
                        // Each case mirrors structToJson, so nested lists and structs recurse to
                        // any depth.
                        Value.KindCase.STRUCT_VALUE -> result.put(structToJson(value.structValue))
                        Value.KindCase.BOOL_VALUE -> result.put(value.boolValue)
                        Value.KindCase.NUMBER_VALUE -> result.put(value.numberValue)
                        Value.KindCase.STRING_VALUE -> result.put(value.stringValue)
                        Value.KindCase.NULL_VALUE -> result.put(JSONObject.NULL)
                        Value.KindCase.LIST_VALUE -> result.put(listValueToJsonArray(value.listValue))
                        Value.KindCase.KIND_NOT_SET -> result.put(JSONObject.NULL)
                    }
                }
            }
            return result
        }

        /**
         * The nested object is turned back into text and parsed again, so every nesting level
         * reserializes its whole subtree.
         */
        private fun JSONObject.toValue(): Value = Value.newBuilder()
            .setStructValue(parseStruct(toString()))
            .build()

        private fun String.toValue(): Value = Value.newBuilder()
            .setStringValue(this)
            .build()

    /**
     * Any Number, including Long and BigDecimal, is narrowed to double, so very large or very
     * precise values are rounded.
     */
    private fun Number.toValue(): Value = Value.newBuilder()
        .setNumberValue(toDouble())
        .build()

    @JvmStatic
    @Throws(JSONException::class)
    fun rectToJsonArray(rect: RectF): JSONArray =
        JSONArray().apply {
            // The array holds left, top, width and height rather than right and bottom; for
            // example, RectF(10, 20, 50, 80) gives [10.0, 20.0, 40.0, 60.0].
            put(rect.left.toDouble())
            put(rect.top.toDouble())
            put(rect.width().toDouble())
            put(rect.height().toDouble())
        }

    private fun Boolean.toValue(): Value = Value.newBuilder()
        .setBoolValue(this)
        .build()

    /**
     * This is the value that parseStruct and JSONArray.toValue use for JSONObject.NULL.
     */
    private fun nullValue(): Value =
        Value.newBuilder()
            .setNullValue(NullValue.NULL_VALUE)
            .build()
}
