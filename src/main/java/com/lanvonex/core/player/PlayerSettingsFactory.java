/*
 * Builds BandwidthEstimateListener objects that take a Clock. get() resolves the Clock from
 * configProvider each time and constructs a new listener through newInstance.
 */
package com.lanvonex.core.player;

import dagger.internal.Factory;
import javax.inject.Provider;
import time.Clock;

public final class PlayerSettingsFactory implements Factory<BandwidthEstimateListener> {
  /**
   * Yields the Clock handed to each new listener.
   */
  private final Provider<Clock> configProvider;

  public PlayerSettingsFactory(Provider<Clock> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public BandwidthEstimateListener get() {
    return newInstance(configProvider.get());
  }

  public static PlayerSettingsFactory create(Provider<Clock> configProvider) {
    return new PlayerSettingsFactory(configProvider);
  }

  public static BandwidthEstimateListener newInstance(Clock clock) {
    return new BandwidthEstimateListener(clock);
  }
}
