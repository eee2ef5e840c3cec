package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import dto.SessionDto
import io.reactivex.Single
import sessionmapper.SessionInfoMapper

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
        single: Single<SessionDto>,
        sessionRenewedCauseOfZapiException: Boolean = false
    ): Single<EvsaNoInfo> =
        single.map { dto: SessionDto ->
            sessionInfoMapper.map(
                dto,
                sessionRenewedCauseOfZapiException
            )
        }
            .doOnSuccess { sessionInfo ->
                updateSavedSessionInfoUseCase.save(sessionInfo)
            }

}
