/*
 * Maps each session operation one to one onto a call of SessionV2Api, except fetchSessionV3, which
 * is the only one that goes through SessionV3Api. Every call hands back the API's Single as it is,
 * with no mapping or caching here.
 */
package com.lanvonex.zsessionmanager.internal.repository

import dto.SessionDto
import io.reactivex.Single
import sessionapi.SessionV2Api
import sessionapi.SessionV3Api
import sessionmodel.HelloRequestParams

/**
 * The session calls to the backend, over both API versions.
 */
class SessionRepository(private val sessionV2Api: SessionV2Api, private val sessionV3Api: SessionV3Api) {

    /**
     * The request parameters are passed in the order hello declares them, so a field added to
     * HelloRequestParams must be added here too.
     */
    fun loginWithParams(params: HelloRequestParams): Single<SessionDto> = sessionV2Api.hello(
        params.appToken, params.uuid, params.language, params.format, params.appVersion, params.deviceType,
        params.advertisingId, params.secure, params.sessionSettings, params.sessionExtra
    )

    fun getCurrentSession(): Single<SessionDto> = sessionV2Api.getSession()

    fun fetchSessionV3(): Single<SessionDto> = sessionV3Api.getSession()

    fun loginWithCredentials(username: String, password: String, rememberMe: String): Single<SessionDto> =
        sessionV2Api.login(username, password, rememberMe)

    fun loginWithExternalToken(token: String, rememberMe: String): Single<SessionDto> =
        sessionV2Api.loginWithToken(token, rememberMe)

    fun loginWithSso(ssoProviderId: String, token: String, rememberMe: String): Single<SessionDto> =
        sessionV2Api.loginWithSso(ssoProviderId, token, rememberMe)

    fun logout(): Single<SessionDto> = sessionV2Api.logout()
}
