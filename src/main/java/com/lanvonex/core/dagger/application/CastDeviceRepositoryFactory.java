/*
 * Supplies an EasyCastManager built by CoreModule.provideCastDeviceRepository from an EasyCast
 * dependency. The factory stores the module and a Provider of EasyCast. Each get() first pulls an
 * EasyCast from that provider, then passes it to the static method, which calls the module and
 * rejects a null result.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.easycast.EasyCastManager;
import com.lanvonex.easycast.EasyCast;

public final class CastDeviceRepositoryFactory implements dagger.internal.Factory<EasyCastManager> {
    private final CoreModule coreModule;
    private final javax.inject.Provider<EasyCast> dependencyProvider;

    public CastDeviceRepositoryFactory(CoreModule coreModule, javax.inject.Provider<EasyCast> dependencyProvider) {
        this.coreModule = coreModule;
        this.dependencyProvider = dependencyProvider;
    }

    public static CastDeviceRepositoryFactory create(CoreModule coreModule, javax.inject.Provider<EasyCast> dependencyProvider) {
        return new CastDeviceRepositoryFactory(coreModule, dependencyProvider);
    }

    public static EasyCastManager provideCastDeviceRepository(CoreModule coreModule, EasyCast dependency) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideCastDeviceRepository(dependency));
    }

    @Override
    public EasyCastManager get() {
        // The EasyCast is fetched when get() runs, not when the factory is constructed.
        return provideCastDeviceRepository(coreModule, dependencyProvider.get());
    }
}
