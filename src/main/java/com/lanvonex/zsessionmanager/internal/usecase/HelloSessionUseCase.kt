package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import ql.y_2

internal class HelloSessionUseCase(
    private val sessionRepository: SessionRepository,
    private val mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
) {

    /**
     * The rememberMe flag goes to the mapping step, not to the repository call, unlike the other
     * login use cases.
     */
    fun execute(params: HelloParams): y_2<EvsaNoInfo> =
        mapAndPersistSessionUseCase.mapAndPersist(
            sessionRepository.loginWithParams(params.helloParams),
            params.rememberMe
        )

}
