package com.lanvonex.core.dagger.application;

import channel.ChannelDataCache;
import channel.ChannelFieldProvider;

/**
 * Provides ChannelFieldProvider built from the channel data cache.
 */
public final class ChannelFieldProviderFactory implements dagger.internal.Factory<ChannelFieldProvider> {
    private final AppModule appModule;
    private final javax.inject.Provider<ChannelDataCache> dependencyProvider;

    public ChannelFieldProviderFactory(AppModule appModule, javax.inject.Provider<ChannelDataCache> dependencyProvider) {
        this.appModule = appModule;
        this.dependencyProvider = dependencyProvider;
    }

    public static ChannelFieldProviderFactory create(AppModule appModule, javax.inject.Provider<ChannelDataCache> dependencyProvider) {
        return new ChannelFieldProviderFactory(appModule, dependencyProvider);
    }

    /**
     * The module method is named provideDataCache even though it returns the field provider.
     */
    public static ChannelFieldProvider provideChannelFieldProvider(AppModule appModule, ChannelDataCache dependency) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideDataCache(dependency));
    }

    @Override
    public ChannelFieldProvider get() {
        return provideChannelFieldProvider(appModule, dependencyProvider.get());
    }
}
