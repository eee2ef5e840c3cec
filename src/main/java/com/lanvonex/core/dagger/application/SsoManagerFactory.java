/*
 * Supplies SsoManager by resolving a Context and an SsoManagerConfig, the type
 * SsoManagerConfigFactory yields, and passing them to AppModule.provideSsoManager. That method
 * constructs a new manager and calls init() before returning, so each get() yields a fresh,
 * initialized manager; a null result throws NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.lanvonex.ssomanager.SsoManager;
import com.lanvonex.ssomanager.SsoManagerConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SsoManagerFactory implements Factory<SsoManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SsoManagerConfig> ssoProvider;

  public SsoManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<SsoManagerConfig> ssoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.ssoProvider = ssoProvider;
  }

  @Override
  public SsoManager get() {
    // The config provider is resolved on every call as well, so each manager gets whatever config
    // that provider returns at that moment.
    return provideSsoManagerImpl(module, contextProvider.get(), ssoProvider.get());
  }

  public static SsoManagerFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<SsoManagerConfig> ssoProvider) {
    return new SsoManagerFactory(module, contextProvider, ssoProvider);
  }

  public static SsoManager provideSsoManagerImpl(AppModule instance, Context context,
      SsoManagerConfig ssoManager) {
    return Preconditions.checkNotNull(instance.provideSsoManager(context, ssoManager));
  }
}
