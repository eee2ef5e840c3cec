/*
 * Holds the inputs for ExternalTokenLoginUseCase; rememberMe is a String and is passed unchanged
 * to the repository.
 */
package com.lanvonex.zsessionmanager.internal.usecase

internal class ExternalTokenParams(
    val externalToken: String,
    val rememberMe: String
)
