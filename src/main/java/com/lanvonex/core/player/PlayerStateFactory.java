/*
 * Provides DrmSessionManagerFactory instances, each built around a DataSourceFactoryProvider.
 * get() resolves that dependency from helperProvider on every call, so its lifetime is set by how
 * that provider is scoped, not by this class.
 */
package com.lanvonex.core.player;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlayerStateFactory implements Factory<DrmSessionManagerFactory> {
  private final Provider<DataSourceFactoryProvider> helperProvider;

  public PlayerStateFactory(Provider<DataSourceFactoryProvider> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public DrmSessionManagerFactory get() {
    return newInstance(helperProvider.get());
  }

  public static PlayerStateFactory create(
      Provider<DataSourceFactoryProvider> helperProvider) {
    return new PlayerStateFactory(helperProvider);
  }

  public static DrmSessionManagerFactory newInstance(
      DataSourceFactoryProvider dataSourceFactoryProvider) {
    return new DrmSessionManagerFactory(dataSourceFactoryProvider);
  }
}
