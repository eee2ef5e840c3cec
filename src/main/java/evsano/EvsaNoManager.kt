/*
 * Lets callers run each session call as an Rx Single that yields the resulting session info, read
 * the kept session synchronously, and observe changes to it.
 */
package evsano

import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import com.lanvonex.zsessionmanager.internal.repository.SessionStatus
import io.reactivex.Observable
import io.reactivex.Single
import sessionmodel.HelloRequestParams

/**
 * Opens, renews and ends the user's session with the backend and keeps the last one.
 */
interface EvsaNoManager {
    fun hello(params: HelloRequestParams, force: Boolean): Single<EvsaNoInfo>
    fun fetchSession(): Single<EvsaNoInfo>
    fun login(login: String, password: String): Single<EvsaNoInfo>
    fun loginWithToken(token: String): Single<EvsaNoInfo>
    fun loginWithSso(ssoProviderId: String, token: String): Single<EvsaNoInfo>
    fun logout(): Single<EvsaNoInfo>
    fun clearSession()
    fun getSessionInfo(): EvsaNoInfo?

    /**
     * Each change of the kept session from now on: a new session or none.
     */
    fun observeSessionStatus(): Observable<SessionStatus>

    /**
     * These defaults all read the kept session, so until one is kept they yield null, and
     * isLoggedIn yields false.
     */
    fun getCountry(): String? = getSessionInfo()?.country

    fun getLanguage(): String? = getSessionInfo()?.language

    fun isLoggedIn(): Boolean = getSessionInfo()?.isLoggedIn == true

    /** The backend's own page for what the app names no address of. */
    val fallbackUrl: String
}
