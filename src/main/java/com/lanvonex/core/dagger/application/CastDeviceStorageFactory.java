/*
 * Supplies the Gson instance that CoreModule.provideCastDeviceStorage builds. get() delegates to
 * the static method on every call and keeps nothing cached; a null from the module throws
 * NullPointerException via checkNotNullFromProvides.
 */
package com.lanvonex.core.dagger.application;

import com.google.gson.Gson;

public final class CastDeviceStorageFactory implements dagger.internal.Factory<Gson> {
    private final CoreModule coreModule;

    public CastDeviceStorageFactory(CoreModule coreModule) {
        this.coreModule = coreModule;
    }

    public static CastDeviceStorageFactory create(CoreModule coreModule) {
        return new CastDeviceStorageFactory(coreModule);
    }

    public static Gson provideCastDeviceStorage(CoreModule coreModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideCastDeviceStorage());
    }

    @Override
    public Gson get() {
        return provideCastDeviceStorage(coreModule);
    }
}
