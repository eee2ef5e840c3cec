/*
 * Converts CallsignMapping to and from a flat Gson JSON object keyed by JsonKeys. The serializer
 * writes the cids list as one semicolon-joined string, and the deserializer splits that string
 * back into a list. Reading yields null when the element, the call sign, the combee id or the cids
 * entry is absent.
 */
package com.lanvonex.core.alexa.model.zapi

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import keys.JsonKeys
import java.lang.reflect.Type

// Maps a channel call sign to its cids and its Amazon Combee id
data class CallsignMapping(val callSign: String, val cids: List<String>, val amazonCombeeId: String) {
    class Serializer : JsonSerializer<CallsignMapping> {
        override fun serialize(src: CallsignMapping, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            val obj = JsonObject()
            obj.add(JsonKeys.callSign(), JsonPrimitive(src.callSign))
            // For example, cids ["a", "b"] is stored as the single string "a;b".
            obj.add(JsonKeys.cids(), JsonPrimitive(src.cids.joinToString(";")))
            obj.add(JsonKeys.amazonCombeeId(), JsonPrimitive(src.amazonCombeeId))
            return obj
        }
    }

    class Deserializer : JsonDeserializer<CallsignMapping> {
        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): CallsignMapping? {
            json ?: return null
            val json = json.asJsonObject ?: return null
            val callSign = json[JsonKeys.callSign()]?.asString ?: return null
            val amazonCombeeId = json[JsonKeys.amazonCombeeId()]?.asString ?: return null
            val cids = json[JsonKeys.cids()]?.asString
            // Splitting "a;b" on ';' gives ["a", "b"]; if the cids key is absent, the safe-call
            // chain returns null and no mapping is built.
            return cids?.split(";")?.let { cidsArray ->
                CallsignMapping(callSign, cidsArray, amazonCombeeId)
            }
        }
    }
}
