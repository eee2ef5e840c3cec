/*
 * Provides SessionProvider from NetworkModule.provideSessionProvider, which takes no inputs, so
 * only the module is stored. Every get() repeats that call, and a null return throws
 * NullPointerException through checkNotNull.
 */
package com.lanvonex.core.dagger.application;

import sessionconfig.SessionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserSessionFactory implements Factory<SessionProvider> {
  private final NetworkModule networkModule;

  public UserSessionFactory(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  public static UserSessionFactory create(NetworkModule networkModule) {
    return new UserSessionFactory(networkModule);
  }

  public static SessionProvider provideUserSession(NetworkModule networkModule) {
    return Preconditions.checkNotNull(networkModule.provideSessionProvider());
  }

  @Override
  public SessionProvider get() {
    return provideUserSession(networkModule);
  }
}
