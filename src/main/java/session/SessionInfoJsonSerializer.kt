/*
 * Converts EvsaNoInfo to and from text through SessionJsonAdapter and Gson.
 */
package session

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import sessionjson.SessionJsonAdapter

/**
 * Session info to and from the text kept in the preferences.
 */
class SessionInfoJsonSerializer(private val gson: Gson, private val adapter: SessionJsonAdapter) {
    fun serialize(info: EvsaNoInfo): String = gson.toJson(adapter.toJson(info))

    /**
     * Gson parses the text into a JsonElement tree, which the adapter maps to EvsaNoInfo;
     * malformed text makes Gson throw.
     */
    fun deserialize(json: String): EvsaNoInfo = adapter.fromJson(gson.fromJson(json, JsonElement::class.java))
}
