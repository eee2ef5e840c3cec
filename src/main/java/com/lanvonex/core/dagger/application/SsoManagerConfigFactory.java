/*
 * Supplies SsoManagerConfig by resolving the app config, a DeviceInfoProvider and a Context, then
 * calling AppModule.provideSsoManagerConfig, which turns the configured SSO provider set and the
 * device's TV flag into per-provider settings. Its static method provideSsoManager calls
 * provideSsoManagerConfig, and SsoManagerFactory consumes the resulting config type to build the
 * manager. A null config throws NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.lanvonex.android.coremodule.util.DeviceInfoProvider;
import com.lanvonex.ssomanager.SsoManagerConfig;

import app.core.ids.ExtendedAppConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SsoManagerConfigFactory implements Factory<SsoManagerConfig> {
  private final AppModule module;

  private final Provider<ExtendedAppConfig> configProvider;

  /**
   * Source of the isTv() flag passed into GoogleSsoConfig.
   */
  private final Provider<DeviceInfoProvider> utilProvider;

  private final Provider<Context> contextProvider;

  public SsoManagerConfigFactory(AppModule module, Provider<ExtendedAppConfig> configProvider,
      Provider<DeviceInfoProvider> utilProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SsoManagerConfig get() {
    return provideSsoManager(module, configProvider.get(), utilProvider.get(), contextProvider.get());
  }

  public static SsoManagerConfigFactory create(AppModule module,
      Provider<ExtendedAppConfig> configProvider, Provider<DeviceInfoProvider> utilProvider,
      Provider<Context> contextProvider) {
    return new SsoManagerConfigFactory(module, configProvider, utilProvider, contextProvider);
  }

  public static SsoManagerConfig provideSsoManager(AppModule instance, ExtendedAppConfig config,
      DeviceInfoProvider deviceInfoProvider, Context context) {
    return Preconditions.checkNotNull(instance.provideSsoManagerConfig(config, deviceInfoProvider, context));
  }
}
