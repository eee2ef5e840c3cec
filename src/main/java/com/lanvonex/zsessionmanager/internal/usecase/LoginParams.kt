/*
 * Holds the credentials for LoginUseCase; all three values are Strings and go unchanged to
 * loginWithCredentials.
 */
package com.lanvonex.zsessionmanager.internal.usecase

internal class LoginParams(
    val username: String,
    val password: String,
    val rememberMe: String
)
