/*
 * Loads the current session from the repository and sends it through MapAndPersistSessionUseCase,
 * so the result is mapped and saved just like a login result. The mapper's flag stays false, and a
 * failed Single skips the saving.
 */
package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import io.reactivex.Single

internal class FetchSessionUseCase(
    private val sessionRepository: SessionRepository,
    private val mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
) {

    fun execute(): Single<EvsaNoInfo> =
        mapAndPersistSessionUseCase.mapAndPersist(sessionRepository.getCurrentSession())

}
