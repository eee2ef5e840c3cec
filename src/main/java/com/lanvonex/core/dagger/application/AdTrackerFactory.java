/*
 * Produces an ad event handler function, a Function1 from AdEventBuilder.AdEventData<Interceptor>
 * to Unit, by delegating to AdModule.provideAdTracker. The module takes an enabled flag, a
 * ConfigItem, a second handler that accepts AdEventHandler.AdEventPayload, DevSettings and
 * AdsConfig. Each of these is resolved from its provider on every get() call. The function
 * returned here has the same type that AdEventTrackerFactory takes for its handler argument.
 */
package com.lanvonex.core.dagger.application;

import ads.AdsConfig;
import app.devsettings.DevSettings;
import com.lanvonex.ztracker.elvavia.ad.AdEventBuilder;
import com.lanvonex.ztracker.elvavia.ad.AdEventHandler;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import okhttp3.Interceptor;
import app.common.ConfigItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AdTrackerFactory implements Factory<Function1<AdEventBuilder.AdEventData<Interceptor>, Unit>> {
  private final AdModule adModule;

  /**
   * This holds a boxed Boolean. get() unboxes it into the boolean parameter of provideAdTracker,
   * so a provider that returns null throws NullPointerException before the module is called.
   */
  private final Provider<Boolean> adEnabledProvider;

  private final Provider<ConfigItem> preferencesProvider;

  private final Provider<Function1<AdEventHandler.AdEventPayload, Unit>> adEventHandlerProvider;

  private final Provider<DevSettings> appContextProvider;

  private final Provider<AdsConfig> adConfigProvider;

  public AdTrackerFactory(AdModule adModule, Provider<Boolean> adEnabledProvider,
      Provider<ConfigItem> preferencesProvider,
      Provider<Function1<AdEventHandler.AdEventPayload, Unit>> adEventHandlerProvider,
      Provider<DevSettings> appContextProvider, Provider<AdsConfig> adConfigProvider) {
    this.adModule = adModule;
    this.adEnabledProvider = adEnabledProvider;
    this.preferencesProvider = preferencesProvider;
    this.adEventHandlerProvider = adEventHandlerProvider;
    this.appContextProvider = appContextProvider;
    this.adConfigProvider = adConfigProvider;
  }

  public static AdTrackerFactory create(AdModule adModule, Provider<Boolean> adEnabledProvider,
      Provider<ConfigItem> preferencesProvider,
      Provider<Function1<AdEventHandler.AdEventPayload, Unit>> adEventHandlerProvider,
      Provider<DevSettings> appContextProvider, Provider<AdsConfig> adConfigProvider) {
    return new AdTrackerFactory(adModule, adEnabledProvider, preferencesProvider, adEventHandlerProvider, appContextProvider, adConfigProvider);
  }

  public static Function1<AdEventBuilder.AdEventData<Interceptor>, Unit> provideAdTracker(AdModule adModule,
      boolean adEnabled, ConfigItem preferences,
      Function1<AdEventHandler.AdEventPayload, Unit> adEventHandler, DevSettings appContext,
      AdsConfig adConfig) {
    // A null function from the module is rejected here with NullPointerException rather than being
    // injected.
    return Preconditions.checkNotNull(adModule.provideAdTracker(adEnabled, preferences, adEventHandler, appContext, adConfig));
  }

  @Override
  public Function1<AdEventBuilder.AdEventData<Interceptor>, Unit> get() {
    return provideAdTracker(adModule, adEnabledProvider.get(), preferencesProvider.get(), adEventHandlerProvider.get(), appContextProvider.get(), adConfigProvider.get());
  }
}
