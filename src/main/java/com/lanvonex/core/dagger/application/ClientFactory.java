package com.lanvonex.core.dagger.application;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import network.ZapiErrorMapper;
import config.AppConfig;

/**
 * Supplies AppConfig from OkHttpModule.provideAppConfig, fed only by a ZapiErrorMapper.
 */
public final class ClientFactory implements Factory<AppConfig> {
  private final OkHttpModule module;

  /**
   * The name says converter, but this provider yields a ZapiErrorMapper.
   */
  private final Provider<ZapiErrorMapper> converterProvider;

  public ClientFactory(OkHttpModule module, Provider<ZapiErrorMapper> converterProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
  }

  public static ClientFactory create(OkHttpModule module,
      Provider<ZapiErrorMapper> converterProvider) {
    return new ClientFactory(module, converterProvider);
  }

  /**
   * Static entry point for callers that already hold the monitor. The result goes through
   * Preconditions.checkNotNullFromProvides.
   */
  public static AppConfig provideClient(OkHttpModule instance,
      ZapiErrorMapper errorMapper) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppConfig(errorMapper));
  }

  @Override
  public AppConfig get() {
    return provideClient(module, converterProvider.get());
  }
}
