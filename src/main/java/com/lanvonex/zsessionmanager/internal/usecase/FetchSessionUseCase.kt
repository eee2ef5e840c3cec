package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import ql.y_2

internal class FetchSessionUseCase(
    private val sessionRepository: SessionRepository,
    private val mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
) {

    /**
     * Session is fetched from the repository, then passed through the shared map-and-persist step
     * like every login path.
     */
    fun execute(): y_2<EvsaNoInfo> =
        mapAndPersistSessionUseCase.mapAndPersist(sessionRepository.getCurrentSession())

}
