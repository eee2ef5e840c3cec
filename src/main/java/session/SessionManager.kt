/*
 * Implements EvsaNoManager and Session by handing each call to a use case, repository or store
 * injected from the SessionComponent built in init. Construction builds that whole graph from the
 * context, base URL, OkHttpClient and config before any method can run. The login calls wrap their
 * inputs in params objects with REMEMBER_ME. logout maps and persists the backend's answer, and
 * fallbackUrl is derived from the same base URL.
 */
package session

import android.content.Context
import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import com.lanvonex.zsessionmanager.internal.repository.SessionStatus
import com.lanvonex.zsessionmanager.internal.repository.SessionStore
import com.lanvonex.zsessionmanager.internal.usecase.ClearSessionUseCase
import com.lanvonex.zsessionmanager.internal.usecase.ExternalTokenLoginUseCase
import com.lanvonex.zsessionmanager.internal.usecase.ExternalTokenParams
import com.lanvonex.zsessionmanager.internal.usecase.FetchSessionUseCase
import com.lanvonex.zsessionmanager.internal.usecase.GetSessionInfoUseCase
import com.lanvonex.zsessionmanager.internal.usecase.HelloParams
import com.lanvonex.zsessionmanager.internal.usecase.HelloSessionUseCase
import com.lanvonex.zsessionmanager.internal.usecase.LoginParams
import com.lanvonex.zsessionmanager.internal.usecase.LoginUseCase
import com.lanvonex.zsessionmanager.internal.usecase.MapAndPersistSessionUseCase
import com.lanvonex.zsessionmanager.internal.usecase.SsoLoginUseCase
import com.lanvonex.zsessionmanager.internal.usecase.SsoParams
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import evsano.EvsaNoManager
import evsano.di.DaggerSessionComponent
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import sessionconfig.SessionProvider
import sessionmodel.HelloRequestParams
import zapi.ZapiBaseUrl

/**
 * The session manager: runs the session use cases that its own object graph (SessionComponent)
 * supplies, over the backend at the given base URL.
 */
class SessionManager(
    context: Context,
    config: SessionProvider,
    private val baseUrl: ZapiBaseUrl,
    okHttpClient: OkHttpClient
) : EvsaNoManager, Session {

    /**
     * Set by inject(this) in init; reading one that was not set throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var helloSessionUseCase: HelloSessionUseCase
    internal lateinit var fetchSessionUseCase: FetchSessionUseCase
    internal lateinit var loginUseCase: LoginUseCase
    internal lateinit var externalTokenLoginUseCase: ExternalTokenLoginUseCase
    internal lateinit var ssoLoginUseCase: SsoLoginUseCase
    internal lateinit var clearSessionUseCase: ClearSessionUseCase
    internal lateinit var getSessionInfoUseCase: GetSessionInfoUseCase
    internal lateinit var sessionRepository: SessionRepository
    internal lateinit var mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
    internal lateinit var sessionStore: SessionStore

    init {
        // Each setter hands one dependency to the graph, and build() comes before inject, so the
        // fields are set by the time the constructor returns.
        DaggerSessionComponent.builder()
            .setContext(context)
            .setBaseUrl(baseUrl)
            .setOkHttpClient(okHttpClient)
            .setConfig(config)
            .build()
            .inject(this)
    }

    /**
     * force is passed through unchanged inside HelloParams.
     */
    override fun hello(params: HelloRequestParams, force: Boolean): Single<EvsaNoInfo> =
        helloSessionUseCase.execute(HelloParams(params, force))

    override fun fetchSession(): Single<EvsaNoInfo> = fetchSessionUseCase.execute()

    /**
     * Every kind of login, whether password, external token or SSO, sends REMEMBER_ME.
     */
    override fun login(login: String, password: String): Single<EvsaNoInfo> =
        loginUseCase.execute(LoginParams(login, password, REMEMBER_ME))

    override fun loginWithToken(token: String): Single<EvsaNoInfo> =
        externalTokenLoginUseCase.execute(ExternalTokenParams(token, REMEMBER_ME))

    override fun loginWithSso(ssoProviderId: String, token: String): Single<EvsaNoInfo> =
        ssoLoginUseCase.execute(SsoParams(ssoProviderId, token, REMEMBER_ME))

    /**
     * The backend answers a logout with the session that follows it, which is kept like any other.
     */
    override fun logout(): Single<EvsaNoInfo> = mapAndPersistSessionUseCase.mapAndPersist(sessionRepository.logout())

    override fun clearSession() = clearSessionUseCase.clear()

    /**
     * A direct load, not a Single, so it runs on the caller's thread.
     */
    override fun getSessionInfo(): EvsaNoInfo? = getSessionInfoUseCase.load()

    /**
     * Status changes come straight from the injected SessionStore.
     */
    override fun observeSessionStatus(): Observable<SessionStatus> = sessionStore.observeSessionStatus()

    private companion object {
        // Passed as the string "true" to all three login params.
        const val REMEMBER_ME = "true"
    }

    /**
     * Resolved relative to the base URL: a base path ending in /api/ gives /api/privacy, while one
     * ending in /api without the slash gives /privacy.
     */
    override val fallbackUrl: String
        get() = baseUrl.url.resolve("privacy").toString()
}
