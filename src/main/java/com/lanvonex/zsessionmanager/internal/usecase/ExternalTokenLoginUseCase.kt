/*
 * Logs in with an externally issued token: the repository's loginWithExternalToken result goes
 * through MapAndPersistSessionUseCase, which maps it to EvsaNoInfo and saves it. The flag argument
 * is left at its default false, and the saving happens only if the returned Single succeeds.
 */
package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import io.reactivex.Single

internal class ExternalTokenLoginUseCase(
    private val repository: SessionRepository,
    private val mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
) {

    fun execute(params: ExternalTokenParams): Single<EvsaNoInfo> =
        mapAndPersistSessionUseCase.mapAndPersist(
            repository.loginWithExternalToken(params.externalToken, params.rememberMe)
        )

}
