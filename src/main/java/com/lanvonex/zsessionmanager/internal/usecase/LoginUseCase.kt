/*
 * Logs in with a username and password: the repository's loginWithCredentials Single is mapped to
 * EvsaNoInfo and saved by MapAndPersistSessionUseCase, with the mapper's flag left at false. If
 * the login Single fails, nothing is saved.
 */
package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import io.reactivex.Single

internal class LoginUseCase(
    private val repository: SessionRepository,
    private val mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
) {

    fun execute(params: LoginParams): Single<EvsaNoInfo> =
        mapAndPersistSessionUseCase.mapAndPersist(
            repository.loginWithCredentials(params.username, params.password, params.rememberMe)
        )

}
