/*
 * A missing id or provider member yields null, and the tenant is left as the info had it.
 */
package sessionv2

import com.google.gson.JsonObject
import com.lanvonex.zsessionmanager.model.EvsaNoInfo

/**
 * Adds the account of a session kept by the version 2 store.
 */
class AccountInfoV2Mapper {
    fun map(account: JsonObject?, info: EvsaNoInfo): EvsaNoInfo = if (account == null) info else
        info.copy(accountId = account.get("id")?.asString, provider = account.get("provider")?.asString)
}
