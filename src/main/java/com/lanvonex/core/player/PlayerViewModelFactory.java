/*
 * Wires a PlayerMediaSourceFactory from four dependencies: a DataSourceFactoryProvider, a
 * CacheProvider, a DownloadDataSource and a DrmSessionManagerFactory. get() resolves each provider
 * and passes the results in that order to newInstance, which calls the constructor. The
 * DrmSessionManagerFactory is itself constructed from a DataSourceFactoryProvider (see
 * PlayerStateFactory), so a provider of that type can reach here both directly and through the DRM
 * factory.
 */
package com.lanvonex.core.player;

import app.rx.optional.CacheProvider;
import dagger.internal.Factory;
import download.DownloadDataSource;
import javax.inject.Provider;

public final class PlayerViewModelFactory implements Factory<PlayerMediaSourceFactory> {
  private final Provider<DataSourceFactoryProvider> helperProvider;

  private final Provider<CacheProvider> cacheProvider;

  private final Provider<DownloadDataSource> downloadDataSourceProvider;

  /**
   * Supplies the DrmSessionManagerFactory, passed as the last constructor argument.
   */
  private final Provider<DrmSessionManagerFactory> stateProvider;

  public PlayerViewModelFactory(
      Provider<DataSourceFactoryProvider> helperProvider,
      Provider<CacheProvider> cacheProvider,
      Provider<DownloadDataSource> downloadDataSourceProvider,
      Provider<DrmSessionManagerFactory> stateProvider) {
    this.helperProvider = helperProvider;
    this.cacheProvider = cacheProvider;
    this.downloadDataSourceProvider = downloadDataSourceProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public PlayerMediaSourceFactory get() {
    // Providers are queried left to right on each call, and none of the results are kept.
    return newInstance(
        helperProvider.get(), cacheProvider.get(), downloadDataSourceProvider.get(), stateProvider.get());
  }

  public static PlayerViewModelFactory create(
      Provider<DataSourceFactoryProvider> helperProvider,
      Provider<CacheProvider> cacheProvider,
      Provider<DownloadDataSource> downloadDataSourceProvider,
      Provider<DrmSessionManagerFactory> stateProvider) {
    return new PlayerViewModelFactory(
        helperProvider, cacheProvider, downloadDataSourceProvider, stateProvider);
  }

  public static PlayerMediaSourceFactory newInstance(
      DataSourceFactoryProvider dataSourceFactoryProvider,
      CacheProvider cache,
      DownloadDataSource downloadDataSource,
      DrmSessionManagerFactory drmSessionManagerFactory) {
    return new PlayerMediaSourceFactory(
        dataSourceFactoryProvider, cache, downloadDataSource, drmSessionManagerFactory);
  }
}
