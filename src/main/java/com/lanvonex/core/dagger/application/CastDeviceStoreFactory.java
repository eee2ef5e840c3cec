/*
 * Supplies a CastDeviceStore that CoreModule builds from a Gson. Construction only stores the
 * module and the Gson provider. Each get() fetches a Gson from that provider and hands both to the
 * static provideCastDeviceStore, which calls the module and rejects a null result.
 */
package com.lanvonex.core.dagger.application;

import castdevice.CastDeviceStore;
import com.google.gson.Gson;

public final class CastDeviceStoreFactory implements dagger.internal.Factory<CastDeviceStore> {
    private final CoreModule coreModule;
    private final javax.inject.Provider<Gson> dependencyProvider;

    public CastDeviceStoreFactory(CoreModule coreModule, javax.inject.Provider<Gson> dependencyProvider) {
        this.coreModule = coreModule;
        this.dependencyProvider = dependencyProvider;
    }

    public static CastDeviceStoreFactory create(CoreModule coreModule, javax.inject.Provider<Gson> dependencyProvider) {
        return new CastDeviceStoreFactory(coreModule, dependencyProvider);
    }

    public static CastDeviceStore provideCastDeviceStore(CoreModule coreModule, Gson dependency) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideCastDeviceStore(dependency));
    }

    @Override
    public CastDeviceStore get() {
        // The provider is asked again on every get(), so which Gson is used depends on how that
        // provider is scoped.
        return provideCastDeviceStore(
            coreModule,
            dependencyProvider.get()
        );
    }
}
