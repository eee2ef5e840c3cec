/*
 * Holds the inputs for SsoLoginUseCase; all three Strings go unchanged to loginWithSso.
 */
package com.lanvonex.zsessionmanager.internal.usecase

internal class SsoParams(
    val ssoProviderId: String,
    val token: String,
    val rememberMe: String
)
