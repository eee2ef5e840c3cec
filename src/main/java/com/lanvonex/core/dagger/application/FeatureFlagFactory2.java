/*
 * Supplies one Boolean flag computed by FeatureFlagModule.provideFeatureFlag from the ConfigItem,
 * DevSettings and ExtendedAppConfig providers, each re-read on every get(). AppModule builds the
 * first two types as a new AppInfo and the shared NoOpDevSettings singleton.
 */
package com.lanvonex.core.dagger.application;

import app.core.ids.ExtendedAppConfig;
import app.devsettings.DevSettings;
import app.common.ConfigItem;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeatureFlagFactory2 implements Factory<Boolean> {
  private final FeatureFlagModule module;

  private final Provider<ConfigItem> remoteConfigProvider;

  private final Provider<DevSettings> settingsProvider;

  private final Provider<ExtendedAppConfig> configProvider;

  public FeatureFlagFactory2(FeatureFlagModule module,
      Provider<ConfigItem> remoteConfigProvider, Provider<DevSettings> settingsProvider,
      Provider<ExtendedAppConfig> configProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
    this.settingsProvider = settingsProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Boolean get() {
    return provideFeatureFlag(module, remoteConfigProvider.get(), settingsProvider.get(), configProvider.get());
  }

  public static FeatureFlagFactory2 create(FeatureFlagModule module,
      Provider<ConfigItem> remoteConfigProvider, Provider<DevSettings> settingsProvider,
      Provider<ExtendedAppConfig> configProvider) {
    return new FeatureFlagFactory2(module, remoteConfigProvider, settingsProvider, configProvider);
  }

  /**
   * Returns a primitive boolean, so no null check is applied; get() boxes it into a Boolean.
   */
  public static boolean provideFeatureFlag(FeatureFlagModule instance, ConfigItem remoteConfig,
      DevSettings settings, ExtendedAppConfig config) {
    return instance.provideFeatureFlag(remoteConfig, settings, config);
  }
}
