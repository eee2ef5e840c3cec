package com.lanvonex.core.dagger.application;

import channel.ChannelDataCache;
import channel.ChannelFieldProvider;

/**
 * Provides ChannelFieldProvider built from the channel data cache.
 */
public final class ChannelFieldProviderFactory implements kk.e_2<ChannelFieldProvider> {
    private final AppModule appModule;
    private final fm.a_2<ChannelDataCache> dependencyProvider;

    public ChannelFieldProviderFactory(AppModule appModule, fm.a_2<ChannelDataCache> dependencyProvider) {
        this.appModule = appModule;
        this.dependencyProvider = dependencyProvider;
    }

    public static ChannelFieldProviderFactory create(AppModule appModule, fm.a_2<ChannelDataCache> dependencyProvider) {
        return new ChannelFieldProviderFactory(appModule, dependencyProvider);
    }

    /**
     * The module method is named provideDataCache even though it returns the field provider.
     */
    public static ChannelFieldProvider provideChannelFieldProvider(AppModule appModule, ChannelDataCache dependency) {
        return kk.h_2.e(appModule.provideDataCache(dependency));
    }

    @Override
    public ChannelFieldProvider get() {
        return provideChannelFieldProvider(appModule, dependencyProvider.get());
    }
}
