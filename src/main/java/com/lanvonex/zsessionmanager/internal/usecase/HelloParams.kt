package com.lanvonex.zsessionmanager.internal.usecase

import session.HelloRequestParams

/**
 * Bundles the request parameters with the rememberMe flag for HelloSessionUseCase.
 */
internal class HelloParams(
    val helloParams: HelloRequestParams,
    val rememberMe: Boolean
)
