/*
 * Builds CheckPinUseCase objects for Dagger. get() pulls a PinService and a Session from the
 * stored providers and passes them through newInstance, so each call yields a new use case.
 */
package com.lanvonex.core.pin;

import dagger.internal.Factory;
import javax.inject.Provider;
import session.Session;

public final class PinPresenterFactory implements Factory<CheckPinUseCase> {
  private final Provider<PinService> pinProvider;

  private final Provider<Session> sessionProvider;

  public PinPresenterFactory(Provider<PinService> pinProvider, Provider<Session> sessionProvider) {
    this.pinProvider = pinProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CheckPinUseCase get() {
    // Java evaluates arguments left to right, so the PinService is fetched before the Session on
    // every call.
    return newInstance(pinProvider.get(), sessionProvider.get());
  }

  public static PinPresenterFactory create(
      Provider<PinService> pinProvider, Provider<Session> sessionProvider) {
    return new PinPresenterFactory(pinProvider, sessionProvider);
  }

  public static CheckPinUseCase newInstance(PinService pinService, Session session) {
    return new CheckPinUseCase(pinService, session);
  }
}
