package com.lanvonex.core.pin;

import dagger.internal.Factory;
import javax.inject.Provider;
import recorder.RecordingController;

/**
 * Each get() returns a new PinRepository wrapping whatever RecordingController the provider hands
 * out at that moment.
 */
public final class PinRepositoryFactory implements Factory<PinRepository> {
  private final Provider<RecordingController> clientProvider;

  public PinRepositoryFactory(Provider<RecordingController> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public PinRepository get() {
    return newInstance(clientProvider.get());
  }

  public static PinRepositoryFactory create(Provider<RecordingController> clientProvider) {
    return new PinRepositoryFactory(clientProvider);
  }

  /**
   * Static path for callers that already hold a controller and need no provider lookup.
   */
  public static PinRepository newInstance(RecordingController client) {
    return new PinRepository(client);
  }
}
