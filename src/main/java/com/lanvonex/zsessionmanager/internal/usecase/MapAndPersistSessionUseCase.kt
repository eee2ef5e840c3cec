package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import dto.SessionDto
import ql.y_2
import session.SessionInfoMapper

/**
 * Single place where any session response becomes EvsaNoInfo, so the mapping and saving stay
 * consistent across all use cases.
 */
internal class MapAndPersistSessionUseCase(
    private val sessionInfoMapper: SessionInfoMapper,
    private val updateSavedSessionInfoUseCase: UpdateSavedSessionInfoUseCase
) {

    // Maps the session response to session info, then stores it once it succeeds.
    fun mapAndPersist(
        single: y_2<SessionDto>,
        sessionRenewedCauseOfZapiException: Boolean = false
    ): y_2<EvsaNoInfo> =
        single.x { dto: SessionDto ->
            sessionInfoMapper.map(
                dto,
                sessionRenewedCauseOfZapiException
            )
        }
            .m { sessionInfo ->
                updateSavedSessionInfoUseCase.save(sessionInfo)
            }

}
