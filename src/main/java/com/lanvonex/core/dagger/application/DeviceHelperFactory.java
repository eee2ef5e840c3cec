/*
 * Supplies a DeviceHelper built from a Context, AppPrefs and DeviceIdentity. The factory keeps the
 * AppModule and one provider per input. get() resolves all three when it is called and forwards
 * them to the static method, so each call asks the module for a new DeviceHelper instead of
 * reusing one.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import app.core.ids.AppPrefs;
import device.DeviceHelper;
import platform.DeviceIdentity;

/**
 * Provides a DeviceHelper by passing the current context, app prefs and device identity to
 * AppModule.provideDeviceHelper.
 */
public final class DeviceHelperFactory implements dagger.internal.Factory<DeviceHelper> {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<AppPrefs> appPrefsProvider;
    private final AppModule module;
    /**
     * Named dependencyProvider; it supplies the DeviceIdentity passed as the third module
     * argument.
     */
    private final javax.inject.Provider<DeviceIdentity> dependencyProvider;

    /**
     * The module is passed first but is simply stored alongside the providers; no work happens
     * until get().
     */
    public DeviceHelperFactory(
        AppModule module,
        javax.inject.Provider<Context> contextProvider,
        javax.inject.Provider<AppPrefs> appPrefsProvider,
        javax.inject.Provider<DeviceIdentity> dependencyProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.appPrefsProvider = appPrefsProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static DeviceHelperFactory create(
        AppModule module,
        javax.inject.Provider<Context> contextProvider,
        javax.inject.Provider<AppPrefs> appPrefsProvider,
        javax.inject.Provider<DeviceIdentity> dependencyProvider
    ) {
        return new DeviceHelperFactory(module, contextProvider, appPrefsProvider, dependencyProvider);
    }

    /**
     * The static form lets callers build a DeviceHelper without this factory; the result passes
     * through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static DeviceHelper provideDeviceHelper(AppModule module, Context context, AppPrefs appPrefs, DeviceIdentity dependency) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDeviceHelper(context, appPrefs, dependency));
    }

    @Override
    public DeviceHelper get() {
        // Context, AppPrefs and DeviceIdentity are resolved in that order, matching the parameters
        // of the module method.
        return provideDeviceHelper(
            module,
            contextProvider.get(),
            appPrefsProvider.get(),
            dependencyProvider.get()
        );
    }
}
