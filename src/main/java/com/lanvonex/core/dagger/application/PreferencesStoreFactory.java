/*
 * Supplies AppPrefs by resolving SharedPreferences, a SettingsSource and DevSettings and passing
 * them, in that order, to AppModule.provideAppConfig. The SharedPreferences input matches the type
 * that SharedPreferencesFactory supplies from a Context.
 */
package com.lanvonex.core.dagger.application;

import android.content.SharedPreferences;

import app.core.ids.AppPrefs;
import app.devsettings.DevSettings;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import settings.SettingsSource;

/**
 * Supplies AppPrefs from provideAppConfig using SharedPreferences, a SettingsSource and the context
 * holder.
 */
public final class PreferencesStoreFactory implements Factory<AppPrefs> {
  private final AppModule component;

  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Yields a SettingsSource, and provideInstance keeps the name keyProvider for the resolved value
   * as well.
   */
  private final Provider<SettingsSource> keyProvider;

  /**
   * Yields DevSettings, which is the third argument to provideAppConfig.
   */
  private final Provider<DevSettings> analyticsProvider;

  public PreferencesStoreFactory(AppModule component,
      Provider<SharedPreferences> preferencesProvider, Provider<SettingsSource> keyProvider,
      Provider<DevSettings> analyticsProvider) {
    this.component = component;
    this.preferencesProvider = preferencesProvider;
    this.keyProvider = keyProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AppPrefs get() {
    return provideInstance(component, preferencesProvider.get(), keyProvider.get(), analyticsProvider.get());
  }

  public static PreferencesStoreFactory create(AppModule component,
      Provider<SharedPreferences> preferencesProvider, Provider<SettingsSource> keyProvider,
      Provider<DevSettings> analyticsProvider) {
    return new PreferencesStoreFactory(component, preferencesProvider, keyProvider, analyticsProvider);
  }

  public static AppPrefs provideInstance(AppModule component,
      SharedPreferences preferences, SettingsSource keyProvider, DevSettings analytics) {
    // A null AppPrefs returned by the module throws NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(component.provideAppConfig(preferences, keyProvider, analytics));
  }
}
