/*
 * Wires the channel field source into a ChannelFieldProvider. get() pulls a ChannelFieldSource
 * from the stored provider and passes it to the static provideChannelFieldProvider. That method
 * calls AppModule.provideDataCache, whose name differs from this factory's, and throws
 * NullPointerException if it returns null.
 */
package com.lanvonex.core.dagger.application;

import channel.ChannelFieldSource;
import channel.ChannelFieldProvider;

/**
 * Provides ChannelFieldProvider built from the channel field source.
 */
public final class ChannelFieldProviderFactory implements dagger.internal.Factory<ChannelFieldProvider> {
    private final AppModule appModule;
    private final javax.inject.Provider<ChannelFieldSource> dependencyProvider;

    public ChannelFieldProviderFactory(AppModule appModule, javax.inject.Provider<ChannelFieldSource> dependencyProvider) {
        this.appModule = appModule;
        this.dependencyProvider = dependencyProvider;
    }

    public static ChannelFieldProviderFactory create(AppModule appModule, javax.inject.Provider<ChannelFieldSource> dependencyProvider) {
        return new ChannelFieldProviderFactory(appModule, dependencyProvider);
    }

    /**
     * Callers that already hold the module and a source can use this without creating the factory.
     */
    public static ChannelFieldProvider provideChannelFieldProvider(AppModule appModule, ChannelFieldSource dependency) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideDataCache(dependency));
    }

    @Override
    public ChannelFieldProvider get() {
        return provideChannelFieldProvider(appModule, dependencyProvider.get());
    }
}
