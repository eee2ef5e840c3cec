/*
 * Static helpers assign GuideBannerPresenter's bannerLoaderProvider and navigator fields directly.
 * Because a javax.inject.Provider is stored, the presenter can obtain banner loaders on demand
 * through get().
 */
package com.lanvonex.mobile.components.guide;

import com.lanvonex.core.provider.AdManagerBannerLoader;

import javax.inject.Provider;

public final class PresenterInjector
{

    public static void injectProvider(GuideBannerPresenter instance, Provider<AdManagerBannerLoader> adBannerLoaderProvider){

        instance.bannerLoaderProvider = adBannerLoaderProvider;
    }

    public static void injectNavigator(GuideBannerPresenter instance, GuideNavigator guideNavigator){

        instance.navigator = guideNavigator;
    }
}
