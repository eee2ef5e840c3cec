/*
 * Holds the inputs for HelloSessionUseCase; unlike the other params, rememberMe is a Boolean and
 * is passed on as mapAndPersist's Boolean flag.
 */
package com.lanvonex.zsessionmanager.internal.usecase

import sessionmodel.HelloRequestParams

internal class HelloParams(
    val helloParams: HelloRequestParams,
    val rememberMe: Boolean
)
