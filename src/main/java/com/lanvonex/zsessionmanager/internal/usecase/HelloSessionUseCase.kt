/*
 * Logs in with HelloRequestParams, then maps and saves the response through
 * MapAndPersistSessionUseCase. Only the request params go to the repository. rememberMe is passed
 * as mapAndPersist's second argument, so it reaches SessionInfoMapper.map, where the other use
 * cases pass false.
 */
package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import io.reactivex.Single

internal class HelloSessionUseCase(
    private val sessionRepository: SessionRepository,
    private val mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
) {

    fun execute(params: HelloParams): Single<EvsaNoInfo> =
        mapAndPersistSessionUseCase.mapAndPersist(
            sessionRepository.loginWithParams(params.helloParams),
            params.rememberMe
        )

}
