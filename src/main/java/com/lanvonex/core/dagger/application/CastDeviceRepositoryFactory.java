package com.lanvonex.core.dagger.application;

import castdevice.CastDeviceRepository;
import castdevicesource.CastDeviceDataSource;

/**
 * Provides CastDeviceRepository from a CastDeviceDataSource through CoreModule.
 */
public final class CastDeviceRepositoryFactory implements kk.e_2<CastDeviceRepository> {
    private final CoreModule coreModule;
    private final fm.a_2<CastDeviceDataSource> dependencyProvider;

    public CastDeviceRepositoryFactory(CoreModule coreModule, fm.a_2<CastDeviceDataSource> dependencyProvider) {
        this.coreModule = coreModule;
        this.dependencyProvider = dependencyProvider;
    }

    public static CastDeviceRepositoryFactory create(CoreModule coreModule, fm.a_2<CastDeviceDataSource> dependencyProvider) {
        return new CastDeviceRepositoryFactory(coreModule, dependencyProvider);
    }

    public static CastDeviceRepository provideCastDeviceRepository(CoreModule coreModule, CastDeviceDataSource dependency) {
        return kk.h_2.e(coreModule.provideCastDeviceRepository(dependency));
    }

    @Override
    public CastDeviceRepository get() {
        // The data source is fetched on every get, so the repository is rebuilt per call.
        return provideCastDeviceRepository(coreModule, dependencyProvider.get());
    }
}
