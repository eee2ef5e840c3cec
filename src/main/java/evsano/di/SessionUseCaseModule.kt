/*
 * Wires the session use cases into one graph. The SessionProvider config feeds AccountInfoMapper
 * and SessionInfoMapper, which together with UpdateSavedSessionInfoUseCase form
 * MapAndPersistSessionUseCase. Each of the six network use cases (fetch, hello, login, external
 * token, SSO, refresh) pairs the SessionRepository with that mapper-and-persist step. The clear,
 * get and update use cases depend only on the SessionStore. Being internal, the module is visible
 * only inside its own Kotlin module.
 */
package evsano.di

import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import com.lanvonex.zsessionmanager.internal.repository.SessionStore
import com.lanvonex.zsessionmanager.internal.usecase.ClearSessionUseCase
import com.lanvonex.zsessionmanager.internal.usecase.ExternalTokenLoginUseCase
import com.lanvonex.zsessionmanager.internal.usecase.FetchSessionUseCase
import com.lanvonex.zsessionmanager.internal.usecase.GetSessionInfoUseCase
import com.lanvonex.zsessionmanager.internal.usecase.HelloSessionUseCase
import com.lanvonex.zsessionmanager.internal.usecase.LoginUseCase
import com.lanvonex.zsessionmanager.internal.usecase.MapAndPersistSessionUseCase
import com.lanvonex.zsessionmanager.internal.usecase.RefreshSessionUseCase
import com.lanvonex.zsessionmanager.internal.usecase.SsoLoginUseCase
import com.lanvonex.zsessionmanager.internal.usecase.UpdateSavedSessionInfoUseCase
import sessionconfig.SessionProvider
import sessionmapper.AccountInfoMapper
import sessionmapper.ReplayAvailabilityMapper
import sessionmapper.SessionInfoMapper

internal class SessionUseCaseModule {

    /**
     * Config is also a parameter of provideSessionInfoMapper below, so both mappers depend on it.
     */
    fun provideAccountInfoMapper(config: SessionProvider): AccountInfoMapper {
        return AccountInfoMapper(config)
    }

    /**
     * This and the other store-only use cases get the SessionStore built in SessionPrefsModule.
     */
    fun provideClearSessionUseCase(evsaNoPrefs: SessionStore): ClearSessionUseCase =
            ClearSessionUseCase(evsaNoPrefs)

    fun provideGetSessionInfoUseCase(evsaNoPrefs: SessionStore): GetSessionInfoUseCase =
            GetSessionInfoUseCase(evsaNoPrefs)

    /**
     * The six network use cases share one signature, repository plus MapAndPersistSessionUseCase,
     * so a new one can follow this pattern.
     */
    fun provideFetchSessionUseCase(
        sessionRepository: SessionRepository,
        mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
    ): FetchSessionUseCase =
            FetchSessionUseCase(sessionRepository,mapAndPersistSessionUseCase)

    fun provideHelloSessionUseCase(
        sessionRepository: SessionRepository,
        mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
    ): HelloSessionUseCase =
            HelloSessionUseCase(sessionRepository,mapAndPersistSessionUseCase)

    fun provideLoginUseCase(
            sessionRepository: SessionRepository,
            mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
    ): LoginUseCase =
            LoginUseCase(sessionRepository,mapAndPersistSessionUseCase)

    fun provideExternalTokenLoginUseCase(
        sessionRepository: SessionRepository,
        mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
    ): ExternalTokenLoginUseCase =
            ExternalTokenLoginUseCase(sessionRepository,mapAndPersistSessionUseCase)

    fun provideSsoLoginUseCase(
        sessionRepository: SessionRepository,
        mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
    ): SsoLoginUseCase =
            SsoLoginUseCase(sessionRepository,mapAndPersistSessionUseCase)

    fun provideRefreshSessionUseCase(
        sessionRepository: SessionRepository,
        mapAndPersistSessionUseCase: MapAndPersistSessionUseCase
    ): RefreshSessionUseCase =
            RefreshSessionUseCase(sessionRepository,mapAndPersistSessionUseCase)

    /**
     * Must be resolvable before any network use case, since all six take it. It in turn needs the
     * session mapper and the update use case.
     */
    fun provideMapAndPersistSessionUseCase(
            sessionInfoMapper: SessionInfoMapper,
            updateSavedSessionInfoUseCase: UpdateSavedSessionInfoUseCase
    ): MapAndPersistSessionUseCase =
            MapAndPersistSessionUseCase(sessionInfoMapper, updateSavedSessionInfoUseCase)

    /**
     * Has no dependencies, and its return type is inferred as ReplayAvailabilityMapper.
     */
    fun provideReplayAvailabilityMapper() = ReplayAvailabilityMapper()

    fun provideSessionInfoMapper(
            config: SessionProvider,
            accountInfoMapper: AccountInfoMapper,
            replayAvailabilityMapper: ReplayAvailabilityMapper
    ): SessionInfoMapper {
        return SessionInfoMapper(config, accountInfoMapper, replayAvailabilityMapper)
    }

    /**
     * Fed into provideMapAndPersistSessionUseCase above, linking the network use cases to the
     * SessionStore.
     */
    fun provideUpdateSavedSessionInfoUseCase(evsaNoPrefs: SessionStore): UpdateSavedSessionInfoUseCase =
            UpdateSavedSessionInfoUseCase(evsaNoPrefs)
}
