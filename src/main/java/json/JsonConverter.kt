/*
 * Wraps a Gson so that parse failures give null instead of throwing.
 */
package json

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Reads JSON texts into objects; a text that is no such JSON gives null.
 */
class JsonConverter(private val gson: Gson) {
    /**
     * Only JsonParseException and its subclasses become null; any other exception still
     * propagates.
     */
    fun <T> fromJson(json: String, type: Class<T>): T? = try {
        gson.fromJson(json, type)
    } catch (e: JsonParseException) {
        null
    }
}
