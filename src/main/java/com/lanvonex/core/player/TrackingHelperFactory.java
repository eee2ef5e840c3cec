package com.lanvonex.core.player;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.a0_2;

/**
 * Returns a LatencyMeasurerFactory built around the shared HTTP client type from okhttp3.
 */
public final class TrackingHelperFactory implements Factory<LatencyMeasurerFactory> {
  private final Provider<a0_2> okHttpClientProvider;

  public TrackingHelperFactory(Provider<a0_2> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LatencyMeasurerFactory get() {
    // One provider lookup per call; a new measurer factory is created every time.
    return newInstance(okHttpClientProvider.get());
  }

  public static TrackingHelperFactory create(
      Provider<a0_2> okHttpClientProvider) {
    return new TrackingHelperFactory(okHttpClientProvider);
  }

  public static LatencyMeasurerFactory newInstance(a0_2 httpClient) {
    return new LatencyMeasurerFactory(httpClient);
  }
}
