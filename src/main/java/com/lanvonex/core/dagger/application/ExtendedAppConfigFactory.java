/*
 * Supplies ExtendedAppConfig through AppConfigModule.provideExtendedAppConfig, which combines
 * AppPrefs, a LocalStorageManager and DevSettings. The constructor only stores the module and the
 * three providers. get() resolves them in that order when it is called and passes them to the
 * static method, which calls the module and rejects a null result.
 */
package com.lanvonex.core.dagger.application;

import app.core.ids.AppPrefs;
import app.core.ids.ExtendedAppConfig;
import app.devsettings.DevSettings;
import storage.LocalStorageManager;

public final class ExtendedAppConfigFactory implements dagger.internal.Factory<ExtendedAppConfig> {
    private final AppConfigModule appConfigModule;
    private final javax.inject.Provider<AppPrefs> appPrefsProvider;
    private final javax.inject.Provider<LocalStorageManager> storageProvider;
    /**
     * Named contextHolderProvider but typed DevSettings; it feeds the third module argument.
     */
    private final javax.inject.Provider<DevSettings> contextHolderProvider;

    public ExtendedAppConfigFactory(
        AppConfigModule appConfigModule,
        javax.inject.Provider<AppPrefs> appPrefsProvider,
        javax.inject.Provider<LocalStorageManager> storageProvider,
        javax.inject.Provider<DevSettings> contextHolderProvider
    ) {
        this.appConfigModule = appConfigModule;
        this.appPrefsProvider = appPrefsProvider;
        this.storageProvider = storageProvider;
        this.contextHolderProvider = contextHolderProvider;
    }

    public static ExtendedAppConfigFactory create(
        AppConfigModule appConfigModule,
        javax.inject.Provider<AppPrefs> appPrefsProvider,
        javax.inject.Provider<LocalStorageManager> storageProvider,
        javax.inject.Provider<DevSettings> contextHolderProvider
    ) {
        return new ExtendedAppConfigFactory(appConfigModule, appPrefsProvider, storageProvider, contextHolderProvider);
    }

    /**
     * Usable without a factory instance when the three inputs are already resolved; the argument
     * order must match the module method.
     */
    public static ExtendedAppConfig provideExtendedAppConfig(
        AppConfigModule appConfigModule,
        AppPrefs appPrefs,
        LocalStorageManager storage,
        DevSettings contextHolder
    ) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appConfigModule.provideExtendedAppConfig(appPrefs, storage, contextHolder));
    }

    @Override
    public ExtendedAppConfig get() {
        // Each call asks the module again, so whether one ExtendedAppConfig is shared depends on
        // scoping outside this class.
        return provideExtendedAppConfig(
            appConfigModule,
            appPrefsProvider.get(),
            storageProvider.get(),
            contextHolderProvider.get()
        );
    }
}
