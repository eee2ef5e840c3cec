/*
 * Supplies a function that configures an HttpConfig.Builder parameterised with OkHttp's
 * Interceptor, obtained from TrackingModule.provideHttpEventSink. Its inputs are a debug flag, a
 * ConfigItem, the SenderConfig configuration function, DevSettings and AdsConfig, all resolved
 * again on each get(). The result matches the type that TrackingClientFactory accepts as its HTTP
 * configuration input.
 */
package com.lanvonex.core.dagger.application;

import app.common.ConfigItem;
import app.devsettings.DevSettings;
import com.lanvonex.ztracker.elvavia.pa.HttpConfig;
import com.lanvonex.ztracker.elvavia.pa.SenderConfig;
import javax.inject.Provider;
import kotlin.Unit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;
import kotlin.jvm.functions.Function1;
import ads.AdsConfig;

public final class HttpEventSinkFactory implements Factory<Function1<HttpConfig.Builder<Interceptor>, Unit>> {
  private final TrackingModule module;

  /**
   * Typed as a boxed Boolean provider, while provideInstance takes a primitive boolean.
   */
  private final Provider<Boolean> debugFlagProvider;

  private final Provider<ConfigItem> storageProvider;

  private final Provider<Function1<SenderConfig.Builder, Unit>> senderProvider;

  private final Provider<DevSettings> analyticsProvider;

  private final Provider<AdsConfig> clockProvider;

  public HttpEventSinkFactory(TrackingModule module, Provider<Boolean> debugFlagProvider,
      Provider<ConfigItem> storageProvider,
      Provider<Function1<SenderConfig.Builder, Unit>> senderProvider,
      Provider<DevSettings> analyticsProvider, Provider<AdsConfig> clockProvider) {
    this.module = module;
    this.debugFlagProvider = debugFlagProvider;
    this.storageProvider = storageProvider;
    this.senderProvider = senderProvider;
    this.analyticsProvider = analyticsProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public Function1<HttpConfig.Builder<Interceptor>, Unit> get() {
    // The Boolean from debugFlagProvider is unboxed when passed here; a null value throws
    // NullPointerException before provideHttpEventSink is called.
    return provideInstance(module, debugFlagProvider.get(), storageProvider.get(), senderProvider.get(), analyticsProvider.get(), clockProvider.get());
  }

  public static HttpEventSinkFactory create(TrackingModule module,
      Provider<Boolean> debugFlagProvider, Provider<ConfigItem> storageProvider,
      Provider<Function1<SenderConfig.Builder, Unit>> senderProvider,
      Provider<DevSettings> analyticsProvider, Provider<AdsConfig> clockProvider) {
    return new HttpEventSinkFactory(module, debugFlagProvider, storageProvider, senderProvider, analyticsProvider, clockProvider);
  }

  public static Function1<HttpConfig.Builder<Interceptor>, Unit> provideInstance(
      TrackingModule module, boolean debugFlag, ConfigItem storage,
      Function1<SenderConfig.Builder, Unit> sender, DevSettings analytics, AdsConfig clock) {
    // A null result from provideHttpEventSink is rejected with NullPointerException by
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideHttpEventSink(debugFlag, storage, sender, analytics, clock));
  }
}
