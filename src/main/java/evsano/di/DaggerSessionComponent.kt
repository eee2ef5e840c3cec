/*
 * Builds the session manager's collaborators and injects them into it. Each shared object sits
 * behind a DoubleCheck provider, so it is made on the first get, once per component, and every
 * later get returns the same object. The lambdas run only on the first get, after construction, so
 * the providers can refer to one another regardless of declaration order. Gson feeds Retrofit, and
 * Retrofit feeds the repository's two APIs. Prefs, Gson, subjects and mappers feed the store,
 * which the map-and-persist step then uses. The builder checks that all four outside inputs are
 * set before creating the component.
 */
package evsano.di

import android.content.Context
import com.google.gson.Gson
import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import com.lanvonex.zsessionmanager.internal.repository.SessionStore
import com.lanvonex.zsessionmanager.internal.usecase.MapAndPersistSessionUseCase
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import session.SessionManager
import sessionconfig.SessionProvider
import sessionmapper.SessionInfoMapper
import zapi.ZapiBaseUrl

/**
 * SessionComponent written out as Dagger generates it (this build runs no annotation processor):
 * one Gson, Retrofit, repository, store and map-and-persist step per component, all built by the
 * modules' providers.
 */
class DaggerSessionComponent private constructor(
    private val networkModule: NetworkModule,
    private val sessionPrefsModule: SessionPrefsModule,
    private val sessionRepositoryModule: SessionRepositoryModule,
    private val sessionUseCaseModule: SessionUseCaseModule,
    private val context: Context,
    private val baseUrl: ZapiBaseUrl,
    private val okHttpClient: OkHttpClient,
    private val config: SessionProvider
) : SessionComponent {

    /**
     * One Gson instance serves both Retrofit and the store, so both use the same JSON
     * configuration.
     */
    private val gsonProvider: Provider<Gson> = DoubleCheck.provider(Provider { networkModule.createGson() })

    /**
     * The base URL and OkHttpClient come from the builder, and Gson comes from the provider above.
     */
    private val retrofitProvider: Provider<Retrofit> = DoubleCheck.provider(Provider {
        networkModule.createRetrofit(baseUrl, gsonProvider.get(), okHttpClient)
    })

    /**
     * Both API versions are made from the same Retrofit instance, and only once, because this
     * provider is memoized.
     */
    private val sessionRepositoryProvider: Provider<SessionRepository> = DoubleCheck.provider(Provider {
        sessionRepositoryModule.createSessionRepository(
            networkModule.createSessionV2Api(retrofitProvider.get()),
            networkModule.createSessionV3Api(retrofitProvider.get())
        )
    })

    /**
     * The subjects and mappers are made inside this lambda, which runs once, so the store holds
     * the only ones this component creates.
     */
    private val sessionStoreProvider: Provider<SessionStore> = DoubleCheck.provider(Provider {
        sessionPrefsModule.provideEvsaNoPrefs(
            sessionPrefsModule.provideSessionPrefs(context),
            gsonProvider.get(),
            sessionPrefsModule.provideSessionSubject(),
            sessionPrefsModule.provideMigrationSessionStatusSubject(),
            sessionPrefsModule.provideSessionInfoV2Mapper(sessionPrefsModule.provideAccountInfoV2Mapper())
        )
    })

    private val mapAndPersistSessionUseCaseProvider: Provider<MapAndPersistSessionUseCase> =
        DoubleCheck.provider(Provider {
            // The update step is built on the shared store, the same instance the injector later
            // hands to the session manager.
            sessionUseCaseModule.provideMapAndPersistSessionUseCase(
                sessionInfoMapper(),
                sessionUseCaseModule.provideUpdateSavedSessionInfoUseCase(sessionStoreProvider.get())
            )
        })

    /**
     * Not memoized: each call builds a new mapper, but it is only called inside the memoized
     * provider above, so it runs once per component.
     */
    private fun sessionInfoMapper(): SessionInfoMapper = sessionUseCaseModule.provideSessionInfoMapper(
        config,
        sessionUseCaseModule.provideAccountInfoMapper(config),
        sessionUseCaseModule.provideReplayAvailabilityMapper()
    )

    override fun inject(target: SessionManager) {
        injectSessionManager(target)
    }

    /**
     * The repository, the store and the map-and-persist step are shared across injections, while
     * each use case is built anew on every inject. All the login-style use cases share the same
     * repository and persist step.
     */
    private fun injectSessionManager(instance: SessionManager): SessionManager {
        val repository = sessionRepositoryProvider.get()
        val mapAndPersist = mapAndPersistSessionUseCaseProvider.get()
        instance.helloSessionUseCase = sessionUseCaseModule.provideHelloSessionUseCase(repository, mapAndPersist)
        instance.fetchSessionUseCase = sessionUseCaseModule.provideFetchSessionUseCase(repository, mapAndPersist)
        instance.loginUseCase = sessionUseCaseModule.provideLoginUseCase(repository, mapAndPersist)
        instance.externalTokenLoginUseCase = sessionUseCaseModule.provideExternalTokenLoginUseCase(repository, mapAndPersist)
        instance.ssoLoginUseCase = sessionUseCaseModule.provideSsoLoginUseCase(repository, mapAndPersist)
        instance.clearSessionUseCase = sessionUseCaseModule.provideClearSessionUseCase(sessionStoreProvider.get())
        instance.getSessionInfoUseCase = sessionUseCaseModule.provideGetSessionInfoUseCase(sessionStoreProvider.get())
        instance.sessionRepository = repository
        instance.mapAndPersistSessionUseCase = mapAndPersist
        instance.sessionStore = sessionStoreProvider.get()
        return instance
    }

    /**
     * Private, so builder() is the only way to obtain it; each setter rejects null at the call.
     */
    private class Builder : SessionComponent.Builder {
        private var context: Context? = null
        private var baseUrl: ZapiBaseUrl? = null
        private var okHttpClient: OkHttpClient? = null
        private var config: SessionProvider? = null

        override fun setContext(context: Context): SessionComponent.Builder {
            this.context = Preconditions.checkNotNull(context)
            return this
        }

        override fun setBaseUrl(baseUrl: ZapiBaseUrl): SessionComponent.Builder {
            this.baseUrl = Preconditions.checkNotNull(baseUrl)
            return this
        }

        override fun setOkHttpClient(okHttpClient: OkHttpClient): SessionComponent.Builder {
            this.okHttpClient = Preconditions.checkNotNull(okHttpClient)
            return this
        }

        override fun setConfig(config: SessionProvider): SessionComponent.Builder {
            this.config = Preconditions.checkNotNull(config)
            return this
        }

        /**
         * Each required input is checked in turn. Dagger's checkBuilderRequirement throws an
         * IllegalStateException naming the first type left unset; for example, it names
         * OkHttpClient when setConfig was called but setOkHttpClient was not.
         */
        override fun build(): SessionComponent {
            Preconditions.checkBuilderRequirement(context, Context::class.java)
            Preconditions.checkBuilderRequirement(baseUrl, ZapiBaseUrl::class.java)
            Preconditions.checkBuilderRequirement(okHttpClient, OkHttpClient::class.java)
            Preconditions.checkBuilderRequirement(config, SessionProvider::class.java)
            // The four modules are made here without arguments, so every component gets its own.
            return DaggerSessionComponent(
                NetworkModule(), SessionPrefsModule(), SessionRepositoryModule(), SessionUseCaseModule(),
                context!!, baseUrl!!, okHttpClient!!, config!!
            )
        }
    }

    companion object {
        /**
         * Gives Java callers a static builder(), as generated Dagger components do.
         */
        @JvmStatic
        fun builder(): SessionComponent.Builder = Builder()
    }
}
