package com.lanvonex.core.dagger.application;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import network.ConnectivityMonitor;
import config.AppConfig;

/**
 * Supplies AppConfig from OkHttpModule.provideAppConfig, fed only by a ConnectivityMonitor.
 */
public final class ClientFactory implements Factory<AppConfig> {
  private final OkHttpModule module;

  /**
   * The name says converter, but this provider yields a ConnectivityMonitor.
   */
  private final Provider<ConnectivityMonitor> converterProvider;

  public ClientFactory(OkHttpModule module, Provider<ConnectivityMonitor> converterProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
  }

  public static ClientFactory create(OkHttpModule module,
      Provider<ConnectivityMonitor> converterProvider) {
    return new ClientFactory(module, converterProvider);
  }

  /**
   * Static entry point for callers that already hold the monitor. The result goes through
   * Preconditions.checkNotNullFromProvides.
   */
  public static AppConfig provideClient(OkHttpModule instance,
      ConnectivityMonitor connectivityMonitor) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppConfig(connectivityMonitor));
  }

  @Override
  public AppConfig get() {
    return provideClient(module, converterProvider.get());
  }
}
