/*
 * Declares the version 2 session and account endpoints for Retrofit to implement. Each one answers
 * with one SessionDto through a Single, which errors instead when the request fails. The POSTs
 * marked form-encoded send their arguments as form fields, under the names given in @Field.
 * getSession and logout send no fields. The paths have no leading slash, so they resolve under the
 * base URL's path.
 */
package sessionapi

import dto.SessionDto
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The backend's session calls, version 2.
 */
interface SessionV2Api {
    @FormUrlEncoded
    @POST("v2/session/hello")
    fun hello(
        @Field("app_token") appToken: String?,
        @Field("uuid") uuid: String,
        @Field("lang") language: String,
        @Field("format") format: String,
        @Field("app_version") appVersion: String,
        @Field("device_type") deviceType: String,
        @Field("advertising_id") advertisingId: String?,
        @Field("secure") secure: String,
        @Field("session_settings") sessionSettings: String?,
        @Field("session_extra") sessionExtra: String?
    ): Single<SessionDto>

    @GET("v2/session")
    fun getSession(): Single<SessionDto>

    @FormUrlEncoded
    @POST("v2/account/login")
    fun login(
        @Field("login") login: String,
        @Field("password") password: String,
        @Field("remember") rememberMe: String
    ): Single<SessionDto>

    @FormUrlEncoded
    @POST("v2/account/token_login")
    fun loginWithToken(@Field("token") token: String, @Field("remember") rememberMe: String): Single<SessionDto>

    @FormUrlEncoded
    @POST("v2/account/sso_login")
    fun loginWithSso(
        @Field("provider") ssoProviderId: String,
        @Field("token") token: String,
        @Field("remember") rememberMe: String
    ): Single<SessionDto>

    @POST("v2/account/logout")
    fun logout(): Single<SessionDto>
}
