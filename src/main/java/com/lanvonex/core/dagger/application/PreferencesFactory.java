package com.lanvonex.core.dagger.application;

import com.lanvonex.core.provider.ZapiUrlProvider;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import zapi.ZapiBaseUrl;

/**
 * Supplies ZapiBaseUrl through NetworkModule.provideZapiBaseUrl. The class name does
 * not match the returned type.
 */
public final class PreferencesFactory implements Factory<ZapiBaseUrl> {
  private final NetworkModule module;

  private final Provider<ZapiUrlProvider> providerProvider;

  public PreferencesFactory(NetworkModule module, Provider<ZapiUrlProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static PreferencesFactory create(NetworkModule module,
      Provider<ZapiUrlProvider> providerProvider) {
    return new PreferencesFactory(module, providerProvider);
  }

  /**
   * The ZapiUrlProvider is the only input. The result goes through Preconditions.checkNotNullFromProvides.
   */
  public static ZapiBaseUrl providePreferences(NetworkModule instance,
      ZapiUrlProvider provider) {
    return Preconditions.checkNotNullFromProvides(instance.provideZapiBaseUrl(provider));
  }

  @Override
  public ZapiBaseUrl get() {
    return providePreferences(module, providerProvider.get());
  }
}
