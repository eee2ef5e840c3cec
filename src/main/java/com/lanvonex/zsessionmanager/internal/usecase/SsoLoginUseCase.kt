/*
 * Logs in through an SSO provider: the provider id, token and rememberMe go to the repository's
 * loginWithSso. The response is then mapped and saved by MapAndPersistSessionUseCase, with the
 * mapper's flag left at false.
 */
package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import io.reactivex.Single

internal class SsoLoginUseCase(
    private val repository: SessionRepository,
    private val mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
) {

    fun execute(params: SsoParams): Single<EvsaNoInfo> =
        mapAndPersistSessionUseCase.mapAndPersist(
            repository.loginWithSso(params.ssoProviderId, params.token, params.rememberMe)
        )

}
