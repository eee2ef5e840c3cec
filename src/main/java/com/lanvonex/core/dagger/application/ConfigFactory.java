package com.lanvonex.core.dagger.application;

import app.core.ids.ExtendedAppConfig;
import app.devsettings.AppContextHolder;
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

    private final Provider<AppContextHolder> clientProvider;

    /**
     * clientProvider carries the AppContextHolder, not a network client.
     */
    public ConfigFactory(
            final AppModule component, final Provider<ExtendedAppConfig> configProvider,
            final Provider<AppContextHolder> clientProvider) {
        this.component = component;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
    }

    public static ConfigFactory create(final AppModule component, final Provider<ExtendedAppConfig> configProvider,
                                       final Provider<AppContextHolder> clientProvider) {
        return new ConfigFactory(component, configProvider, clientProvider);
    }

    /**
     * A null ConsentFlags from provideConsentFlags fails here, so downstream consent code always gets an
     * instance.
     */
    public static ConsentFlags provideConfig(final AppModule component, final ExtendedAppConfig config,
                                       final AppContextHolder client) {
        return Preconditions.checkNotNull(
                component.provideConsentFlags(config, client));
    }

    @Override
    public ConsentFlags get() {
        // Both providers are resolved in argument order on each get().
        return provideConfig(component, configProvider.get(), clientProvider.get());
    }
}
