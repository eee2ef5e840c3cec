package com.lanvonex.core.dagger.application;

import castdevice.CastDeviceRepository;
import castdevicesource.CastDeviceDataSource;

/**
 * Provides CastDeviceRepository from a CastDeviceDataSource through CoreModule.
 */
public final class CastDeviceRepositoryFactory implements dagger.internal.Factory<CastDeviceRepository> {
    private final CoreModule coreModule;
    private final javax.inject.Provider<CastDeviceDataSource> dependencyProvider;

    public CastDeviceRepositoryFactory(CoreModule coreModule, javax.inject.Provider<CastDeviceDataSource> dependencyProvider) {
        this.coreModule = coreModule;
        this.dependencyProvider = dependencyProvider;
    }

    public static CastDeviceRepositoryFactory create(CoreModule coreModule, javax.inject.Provider<CastDeviceDataSource> dependencyProvider) {
        return new CastDeviceRepositoryFactory(coreModule, dependencyProvider);
    }

    public static CastDeviceRepository provideCastDeviceRepository(CoreModule coreModule, CastDeviceDataSource dependency) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideCastDeviceRepository(dependency));
    }

    @Override
    public CastDeviceRepository get() {
        // The data source is fetched on every get, so the repository is rebuilt per call.
        return provideCastDeviceRepository(coreModule, dependencyProvider.get());
    }
}
