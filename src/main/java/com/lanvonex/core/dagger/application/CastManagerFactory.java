/*
 * Assembles CastManager by delegating to CastModule.provideCastManager with six dependencies:
 * EpgRepository, ZapiImageUrlFactory, ChannelsDataSource, ChannelLogoUriFactory,
 * CastPlayableInfoFactory and ChannelCache. The providers are stored at construction and resolved
 * only when get() runs, once each per call. The EpgRepository and CastPlayableInfoFactory inputs
 * match the types that EpgRepositoryFactory and CastContextFactory produce.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.cast.CastManager;
import com.lanvonex.core.cast.CastPlayableInfoFactory;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.provider.ChannelCache;
import channel.ChannelsDataSource;
import app.util.ZapiImageUrlFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CastManagerFactory implements Factory<CastManager> {
  private final CastModule castModule;

  private final Provider<EpgRepository> epgRepositoryProvider;

  private final Provider<ZapiImageUrlFactory> zapiImageUrlFactoryProvider;

  /**
   * Holds the ChannelsDataSource binding, which is passed third to provideCastManager under the
   * parameter name timeProvider.
   */
  private final Provider<ChannelsDataSource> timeProvider;

  private final Provider<ChannelLogoUriFactory> channelRepositoryProvider;

  private final Provider<CastPlayableInfoFactory> castContextProvider;

  private final Provider<ChannelCache> channelCacheProvider;

  public CastManagerFactory(CastModule castModule,
      Provider<EpgRepository> epgRepositoryProvider,
      Provider<ZapiImageUrlFactory> zapiImageUrlFactoryProvider,
      Provider<ChannelsDataSource> timeProvider,
      Provider<ChannelLogoUriFactory> channelRepositoryProvider,
      Provider<CastPlayableInfoFactory> castContextProvider,
      Provider<ChannelCache> channelCacheProvider) {
    this.castModule = castModule;
    this.epgRepositoryProvider = epgRepositoryProvider;
    this.zapiImageUrlFactoryProvider = zapiImageUrlFactoryProvider;
    this.timeProvider = timeProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.castContextProvider = castContextProvider;
    this.channelCacheProvider = channelCacheProvider;
  }

  public static CastManagerFactory create(CastModule castModule,
      Provider<EpgRepository> epgRepositoryProvider,
      Provider<ZapiImageUrlFactory> zapiImageUrlFactoryProvider,
      Provider<ChannelsDataSource> timeProvider,
      Provider<ChannelLogoUriFactory> channelRepositoryProvider,
      Provider<CastPlayableInfoFactory> castContextProvider,
      Provider<ChannelCache> channelCacheProvider) {
    return new CastManagerFactory(castModule, epgRepositoryProvider, zapiImageUrlFactoryProvider, timeProvider, channelRepositoryProvider, castContextProvider, channelCacheProvider);
  }

  public static CastManager provideCastManager(CastModule castModule,
      EpgRepository epgRepository, ZapiImageUrlFactory zapiImageUrlFactory, ChannelsDataSource timeProvider,
      ChannelLogoUriFactory channelRepository, CastPlayableInfoFactory castContext,
      ChannelCache channelCache) {
    // The argument order here must follow the parameter list of CastModule.provideCastManager,
    // since each value is forwarded unchanged by position. A null result from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(castModule.provideCastManager(epgRepository, zapiImageUrlFactory, timeProvider, channelRepository, castContext, channelCache));
  }

  @Override
  public CastManager get() {
    // Arguments are evaluated left to right, so epgRepositoryProvider resolves first. An exception
    // from any provider stops the rest, and the module is then not called.
    return provideCastManager(castModule, epgRepositoryProvider.get(), zapiImageUrlFactoryProvider.get(), timeProvider.get(), channelRepositoryProvider.get(), castContextProvider.get(), channelCacheProvider.get());
  }
}
