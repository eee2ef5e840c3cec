package com.lanvonex.core.dagger.application;

import app.core.ids.ExtendedAppConfig;
import app.devsettings.DevSettings;
import consent.ConsentFlags;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the ConsentFlags through AppModule.provideConsentFlags from the app config and the
 * context holder.
 */
public final class ConfigFactory implements Factory<ConsentFlags> {
    private final AppModule component;

    private final Provider<ExtendedAppConfig> configProvider;

    private final Provider<DevSettings> clientProvider;

    /**
     * clientProvider carries the DevSettings, not a network client.
     */
    public ConfigFactory(
            final AppModule component, final Provider<ExtendedAppConfig> configProvider,
            final Provider<DevSettings> clientProvider) {
        this.component = component;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
    }

    public static ConfigFactory create(final AppModule component, final Provider<ExtendedAppConfig> configProvider,
                                       final Provider<DevSettings> clientProvider) {
        return new ConfigFactory(component, configProvider, clientProvider);
    }

    /**
     * A null ConsentFlags from provideConsentFlags fails here, so downstream consent code always gets an
     * instance.
     */
    public static ConsentFlags provideConfig(final AppModule component, final ExtendedAppConfig config,
                                       final DevSettings client) {
        return Preconditions.checkNotNull(
                component.provideConsentFlags(config, client));
    }

    @Override
    public ConsentFlags get() {
        // Both providers are resolved in argument order on each get().
        return provideConfig(component, configProvider.get(), clientProvider.get());
    }
}
