/*
 * Provides ConfigProvider from OkHttpModule.provideConfigProvider, a module method with no inputs.
 * get() repeats the module call each time, and checkNotNull turns a null return into a
 * NullPointerException. ConfigProvider is also one of the inputs that OkHttpClientFactory takes.
 */
package com.lanvonex.core.dagger.application;

import connection.ConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProviderFactory implements Factory<ConfigProvider> {
  private final OkHttpModule okHttpModule;

  public ConfigProviderFactory(OkHttpModule okHttpModule) {
    this.okHttpModule = okHttpModule;
  }

  public static ConfigProviderFactory create(OkHttpModule okHttpModule) {
    return new ConfigProviderFactory(okHttpModule);
  }

  public static ConfigProvider provideConfig(OkHttpModule okHttpModule) {
    return Preconditions.checkNotNull(okHttpModule.provideConfigProvider());
  }

  @Override
  public ConfigProvider get() {
    return provideConfig(okHttpModule);
  }
}
