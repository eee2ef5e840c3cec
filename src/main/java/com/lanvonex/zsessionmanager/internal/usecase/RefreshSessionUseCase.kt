/*
 * Fetches a fresh session through the repository's fetchSessionV3 and passes it to
 * MapAndPersistSessionUseCase. The saved session is replaced only when that Single succeeds, and
 * the mapper's flag is left at its default false.
 */
package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import io.reactivex.Single

internal class RefreshSessionUseCase(
    private val repository: SessionRepository,
    private val mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
) {

    fun execute(): Single<EvsaNoInfo> = mapAndPersistSessionUseCase.mapAndPersist(
        repository.fetchSessionV3()
    )

}
