/*
 * Exposes the AdEventTracker built by AdModule as a Dagger factory. The module instance is held
 * directly. The Context and the handler function, which takes
 * AdEventBuilder.AdEventData<Interceptor> and returns Unit, are resolved through providers on each
 * get() call. provideAdEventTracker delegates to adModule.provideAdEventTracker and rejects a null
 * result.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import adtracking.AdEventTracker;
import com.lanvonex.ztracker.elvavia.ad.AdEventBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import okhttp3.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AdEventTrackerFactory implements Factory<AdEventTracker> {
  private final AdModule adModule;

  private final Provider<Context> contextProvider;

  private final Provider<Function1<AdEventBuilder.AdEventData<Interceptor>, Unit>> adEventHandlerProvider;

  public AdEventTrackerFactory(AdModule adModule, Provider<Context> contextProvider,
      Provider<Function1<AdEventBuilder.AdEventData<Interceptor>, Unit>> adEventHandlerProvider) {
    this.adModule = adModule;
    this.contextProvider = contextProvider;
    this.adEventHandlerProvider = adEventHandlerProvider;
  }

  public static AdEventTrackerFactory create(AdModule adModule, Provider<Context> contextProvider,
      Provider<Function1<AdEventBuilder.AdEventData<Interceptor>, Unit>> adEventHandlerProvider) {
    return new AdEventTrackerFactory(adModule, contextProvider, adEventHandlerProvider);
  }

  public static AdEventTracker provideAdEventTracker(AdModule adModule, Context context,
      Function1<AdEventBuilder.AdEventData<Interceptor>, Unit> adEventHandler) {
    // Preconditions.checkNotNull throws NullPointerException if the module method returns null, so
    // a null tracker never reaches an injection site.
    return Preconditions.checkNotNull(adModule.provideAdEventTracker(context, adEventHandler));
  }

  @Override
  public AdEventTracker get() {
    return provideAdEventTracker(adModule, contextProvider.get(), adEventHandlerProvider.get());
  }
}
