/*
 * Supplies CastConfig by having get() call the static provideCastDeviceCache with the CoreModule
 * given at construction. That method asks the module anew on every call, so this factory holds no
 * cached instance, and a null from the module makes checkNotNullFromProvides throw
 * NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import cast.CastConfig;

/**
 * Provides CastConfig from CoreModule, which takes no inputs.
 */
public final class CastDeviceCacheFactory implements dagger.internal.Factory<CastConfig> {
    private final CoreModule coreModule;

    public CastDeviceCacheFactory(CoreModule coreModule) {
        this.coreModule = coreModule;
    }

    public static CastDeviceCacheFactory create(CoreModule coreModule) {
        return new CastDeviceCacheFactory(coreModule);
    }

    public static CastConfig provideCastDeviceCache(CoreModule coreModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideCastDeviceCache());
    }

    @Override
    public CastConfig get() {
        return provideCastDeviceCache(coreModule);
    }
}
