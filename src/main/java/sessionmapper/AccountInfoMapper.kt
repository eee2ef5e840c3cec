/*
 * A null account returns the info unchanged. Otherwise a copy takes the account's id and provider,
 * plus its tenant or, when that is null, the configured one.
 */
package sessionmapper

import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import dto.SessionDto
import sessionconfig.SessionProvider

/**
 * Adds a session answer's account to the session; an account naming no tenant is the app's own.
 */
class AccountInfoMapper(private val config: SessionProvider) {
    fun map(account: SessionDto.Account?, info: EvsaNoInfo): EvsaNoInfo = if (account == null) info else
        info.copy(accountId = account.id, tenant = account.tenant ?: config.tenant, provider = account.provider)
}
