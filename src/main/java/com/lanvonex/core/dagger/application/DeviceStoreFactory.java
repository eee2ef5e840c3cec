/*
 * Supplies DeviceStore by asking CoreModule.provideDeviceStore on each get() via the static
 * provideDeviceStore. No instance is kept here, and a null result fails checkNotNullFromProvides
 * with NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import devicestore.DeviceStore;

public final class DeviceStoreFactory implements dagger.internal.Factory<DeviceStore> {
    private final CoreModule coreModule;

    public DeviceStoreFactory(CoreModule coreModule) {
        this.coreModule = coreModule;
    }

    public static DeviceStoreFactory create(CoreModule coreModule) {
        return new DeviceStoreFactory(coreModule);
    }

    public static DeviceStore provideDeviceStore(CoreModule coreModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideDeviceStore());
    }

    @Override
    public DeviceStore get() {
        return provideDeviceStore(coreModule);
    }
}
