/*
 * Supplies PlaybackStreamSelector instances to Dagger, pairing a DeviceIdentifier with a
 * PlaybackCapabilitiesManager. create() wraps the two providers in a factory, and get() resolves
 * both and hands them to newInstance, which can also be called directly when both values are
 * already at hand.
 */
package com.lanvonex.core.player;

import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.playbacksdk.device.PlaybackCapabilitiesManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DevicePlayerFactory implements Factory<PlaybackStreamSelector> {
  private final Provider<DeviceIdentifier> identifierProvider;

  private final Provider<PlaybackCapabilitiesManager> deviceProvider;

  public DevicePlayerFactory(
      Provider<DeviceIdentifier> identifierProvider,
      Provider<PlaybackCapabilitiesManager> deviceProvider) {
    this.identifierProvider = identifierProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public PlaybackStreamSelector get() {
    // Both providers are queried on every call and nothing is cached here, so whether repeated
    // selectors share dependencies depends only on how those providers are scoped.
    return newInstance(identifierProvider.get(), deviceProvider.get());
  }

  public static DevicePlayerFactory create(
      Provider<DeviceIdentifier> identifierProvider,
      Provider<PlaybackCapabilitiesManager> deviceProvider) {
    return new DevicePlayerFactory(identifierProvider, deviceProvider);
  }

  public static PlaybackStreamSelector newInstance(
      DeviceIdentifier identifier, PlaybackCapabilitiesManager capabilitiesManager) {
    return new PlaybackStreamSelector(identifier, capabilitiesManager);
  }
}
