package com.lanvonex.core.dagger.application;

import com.lanvonex.core.player.ImaAdsLoaderFactory;

import providers.LocaleProvider;

/**
 * Named with a doubled suffix because the provided type is itself a factory, ImaAdsLoaderFactory.
 */
public final class ImaAdsLoaderFactoryFactory implements kk.e_2<ImaAdsLoaderFactory> {
    private final PlayerModule playerModule;
    private final fm.a_2<LocaleProvider> localeProvider;

    public ImaAdsLoaderFactoryFactory(PlayerModule playerModule, fm.a_2<LocaleProvider> localeProvider) {
        this.playerModule = playerModule;
        this.localeProvider = localeProvider;
    }

    public static ImaAdsLoaderFactoryFactory create(PlayerModule playerModule, fm.a_2<LocaleProvider> localeProvider) {
        return new ImaAdsLoaderFactoryFactory(playerModule, localeProvider);
    }

    /**
     * The locale provider is the only input the player module needs for the ads loader factory.
     */
    public static ImaAdsLoaderFactory provideImaAdsLoaderFactory(PlayerModule playerModule, LocaleProvider localeProvider) {
        return kk.h_2.e(playerModule.provideImaAdsLoaderFactory(localeProvider));
    }

    @Override
    public ImaAdsLoaderFactory get() {
        return provideImaAdsLoaderFactory(
            playerModule,
            localeProvider.get()
        );
    }
}
