/*
 * Produces a new LatencyMeasurerFactory around an OkHttpClient on each get(), resolving the client
 * through okHttpClientProvider. create() wraps that provider, and newInstance builds directly from
 * a client.
 */
package com.lanvonex.core.player;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class TrackingHelperFactory implements Factory<LatencyMeasurerFactory> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public TrackingHelperFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LatencyMeasurerFactory get() {
    // Whether every measurer shares one client depends on how the provider is scoped.
    return newInstance(okHttpClientProvider.get());
  }

  public static TrackingHelperFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new TrackingHelperFactory(okHttpClientProvider);
  }

  public static LatencyMeasurerFactory newInstance(OkHttpClient httpClient) {
    return new LatencyMeasurerFactory(httpClient);
  }
}
