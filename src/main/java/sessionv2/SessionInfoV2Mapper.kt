/*
 * Reads the members loggedin, active, country and lang, then lets AccountInfoV2Mapper add the
 * account member; an absent account leaves the info as built. A missing loggedin or active counts
 * as false, and a missing country or lang stays null.
 */
package sessionv2

import com.google.gson.JsonObject
import com.lanvonex.zsessionmanager.model.EvsaNoInfo

/**
 * Reads a session kept by the version 2 store into the current session info.
 */
class SessionInfoV2Mapper(private val accountInfoV2Mapper: AccountInfoV2Mapper) {
    fun map(json: JsonObject): EvsaNoInfo = accountInfoV2Mapper.map(
        json.getAsJsonObject("account"),
        EvsaNoInfo(
            isLoggedIn = json.get("loggedin")?.asBoolean == true,
            isActive = json.get("active")?.asBoolean == true,
            country = json.get("country")?.asString,
            language = json.get("lang")?.asString
        )
    )
}
