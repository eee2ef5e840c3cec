/*
 * Both directions use the injected Gson, so the same field naming and type adapters govern writing
 * an EvsaNoInfo and reading it back.
 */
package sessionjson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.lanvonex.zsessionmanager.model.EvsaNoInfo

/**
 * Session info to and from its JSON tree.
 */
class SessionJsonAdapter(private val gson: Gson) {
    fun toJson(info: EvsaNoInfo): JsonElement = gson.toJsonTree(info)

    fun fromJson(json: JsonElement): EvsaNoInfo = gson.fromJson(json, EvsaNoInfo::class.java)
}
