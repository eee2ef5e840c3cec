/*
 * Supplies the ImaAdsLoaderFactory that PlayerModule.provideImaAdsLoaderFactory builds from a
 * LocaleProvider. get() resolves the LocaleProvider from the stored provider and passes it, with
 * the module, to the static method, which throws NullPointerException if the module returns null.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.player.ImaAdsLoaderFactory;

import locale.LocaleProvider;

public final class ImaAdsLoaderFactoryFactory implements dagger.internal.Factory<ImaAdsLoaderFactory> {
    private final PlayerModule playerModule;
    /**
     * This field holds a javax.inject.Provider of LocaleProvider, not a LocaleProvider itself;
     * get() unwraps it on each call.
     */
    private final javax.inject.Provider<LocaleProvider> localeProvider;

    public ImaAdsLoaderFactoryFactory(PlayerModule playerModule, javax.inject.Provider<LocaleProvider> localeProvider) {
        this.playerModule = playerModule;
        this.localeProvider = localeProvider;
    }

    public static ImaAdsLoaderFactoryFactory create(PlayerModule playerModule, javax.inject.Provider<LocaleProvider> localeProvider) {
        return new ImaAdsLoaderFactoryFactory(playerModule, localeProvider);
    }

    public static ImaAdsLoaderFactory provideImaAdsLoaderFactory(PlayerModule playerModule, LocaleProvider localeProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(playerModule.provideImaAdsLoaderFactory(localeProvider));
    }

    @Override
    public ImaAdsLoaderFactory get() {
        return provideImaAdsLoaderFactory(
            playerModule,
            localeProvider.get()
        );
    }
}
