/*
 * Creates StreamStartupTimeReporter objects from an OkHttpClient and a Clock. create() stores the
 * two providers, get() resolves them, and newInstance calls the constructor with the results.
 */
package com.lanvonex.core.player;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import time.Clock;

public final class PlaybackSessionFactory implements Factory<StreamStartupTimeReporter> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Supplies the Clock that becomes the reporter's second constructor argument.
   */
  private final Provider<Clock> playerConfigProvider;

  public PlaybackSessionFactory(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Clock> playerConfigProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.playerConfigProvider = playerConfigProvider;
  }

  @Override
  public StreamStartupTimeReporter get() {
    // The HTTP client is obtained before the clock, matching newInstance's parameter order, and a
    // new reporter is built on each call.
    return newInstance(okHttpClientProvider.get(), playerConfigProvider.get());
  }

  public static PlaybackSessionFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Clock> playerConfigProvider) {
    return new PlaybackSessionFactory(okHttpClientProvider, playerConfigProvider);
  }

  public static StreamStartupTimeReporter newInstance(OkHttpClient httpClient, Clock clock) {
    return new StreamStartupTimeReporter(httpClient, clock);
  }
}
