/*
 * Computes a Boolean feature flag by forwarding a ConfigItem, a DevSettings and an
 * ExtendedAppConfig to AdModule.isFeatureEnabled. Unlike the factories that return objects, this
 * result skips the null check, because the module returns a primitive boolean.
 */
package com.lanvonex.core.dagger.application;

import app.common.ConfigItem;
import app.core.ids.ExtendedAppConfig;
import javax.inject.Provider;
import app.devsettings.DevSettings;
import dagger.internal.Factory;

/**
 * Supplies a Boolean from AdModule.isFeatureEnabled, using a config item, an DevSettings and
 * an ExtendedAppConfig.
 */
public final class FeatureFlagFactory implements Factory<Boolean> {
  private final AdModule module;

  private final Provider<ConfigItem> configProvider;

  private final Provider<DevSettings> settingsProvider;

  /**
   * Named for a tracker but typed as ExtendedAppConfig. It fills the fourth argument of the module
   * call.
   */
  private final Provider<ExtendedAppConfig> trackerProvider;

  public FeatureFlagFactory(AdModule module,
      Provider<ConfigItem> configProvider, Provider<DevSettings> settingsProvider,
      Provider<ExtendedAppConfig> trackerProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
    this.trackerProvider = trackerProvider;
  }

  public static FeatureFlagFactory create(AdModule module,
      Provider<ConfigItem> configProvider, Provider<DevSettings> settingsProvider,
      Provider<ExtendedAppConfig> trackerProvider) {
    return new FeatureFlagFactory(module, configProvider, settingsProvider, trackerProvider);
  }

  public static boolean isFeatureEnabled(AdModule instance, ConfigItem config,
      DevSettings settings, ExtendedAppConfig tracker) {
    return instance.isFeatureEnabled(config, settings, tracker);
  }

  /**
   * The primitive from isFeatureEnabled is autoboxed to Boolean here. The three providers are read
   * in config, settings, tracker order on every call.
   */
  @Override
  public Boolean get() {
    return isFeatureEnabled(module, configProvider.get(), settingsProvider.get(), trackerProvider.get());
  }
}
