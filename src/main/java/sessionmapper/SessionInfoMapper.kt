/*
 * Builds the session info in two steps. First it uses the answer's own fields with the configured
 * tenant. Then AccountInfoMapper replaces the account id, provider and tenant when the answer
 * carries an account.
 */
package sessionmapper

import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import dto.SessionDto
import sessionconfig.SessionProvider
import sessionmodel.SessionFlags

/**
 * Turns a session answer into the session info the app keeps.
 */
class SessionInfoMapper(
    private val config: SessionProvider,
    private val accountInfoMapper: AccountInfoMapper,
    private val replayAvailabilityMapper: ReplayAvailabilityMapper
) {
    /**
     * Without an account the tenant stays the configured one. The caller's
     * sessionRenewedCauseOfZapiException is copied through unchanged.
     */
    fun map(dto: SessionDto, sessionRenewedCauseOfZapiException: Boolean): EvsaNoInfo = accountInfoMapper.map(
        dto.account,
        EvsaNoInfo(
            isLoggedIn = dto.loggedIn,
            isActive = dto.active,
            flags = SessionFlags(dto.userStateChanged),
            country = dto.country,
            language = dto.language,
            region = dto.region,
            tenant = config.tenant,
            replayAvailability = replayAvailabilityMapper.map(dto.replayAvailability),
            sessionRenewedCauseOfZapiException = sessionRenewedCauseOfZapiException,
            clientId = dto.clientId,
            sessionId = dto.sessionId
        )
    )
}
