package com.lanvonex.core.pin;

import dagger.internal.Factory;
import javax.inject.Provider;
import recorder.AnalyticsTracker;

/**
 * Each get() returns a new PinRepository wrapping whatever AnalyticsTracker the provider hands
 * out at that moment.
 */
public final class PinRepositoryFactory implements Factory<PinRepository> {
  private final Provider<AnalyticsTracker> clientProvider;

  public PinRepositoryFactory(Provider<AnalyticsTracker> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public PinRepository get() {
    return newInstance(clientProvider.get());
  }

  public static PinRepositoryFactory create(Provider<AnalyticsTracker> clientProvider) {
    return new PinRepositoryFactory(clientProvider);
  }

  /**
   * Static path for callers that already hold a controller and need no provider lookup.
   */
  public static PinRepository newInstance(AnalyticsTracker client) {
    return new PinRepository(client);
  }
}
