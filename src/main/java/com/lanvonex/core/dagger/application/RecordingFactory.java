/*
 * Produces an AuthInterceptor by passing a ConfigItem from configProvider to
 * OkHttpModule.provideAuthInterceptor.
 */
package com.lanvonex.core.dagger.application;

import app.common.ConfigItem;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import auth.AuthInterceptor;

public final class RecordingFactory implements Factory<AuthInterceptor> {
  private final OkHttpModule module;

  private final Provider<ConfigItem> configProvider;

  public RecordingFactory(OkHttpModule module, Provider<ConfigItem> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static RecordingFactory create(OkHttpModule module,
      Provider<ConfigItem> configProvider) {
    return new RecordingFactory(module, configProvider);
  }

  /**
   * The ConfigItem is the only input. The result goes through Preconditions.checkNotNullFromProvides.
   */
  public static AuthInterceptor provideRecording(OkHttpModule instance, ConfigItem config) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthInterceptor(config));
  }

  /**
   * The factory stores no interceptor. Each get() call reads the ConfigItem and calls the module
   * again, and a null result throws a NullPointerException instead of being returned.
   */
  @Override
  public AuthInterceptor get() {
    return provideRecording(module, configProvider.get());
  }
}
