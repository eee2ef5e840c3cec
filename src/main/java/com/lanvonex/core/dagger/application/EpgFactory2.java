/*
 * Produces an EpgChannelSource each time get() runs. It pulls an EpgDao and an EpgCache from their
 * providers, hands both to AppModule.provideEpgStore and null-checks the result. Nothing is kept
 * between calls except the module and the two providers.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.EpgCache;
import com.lanvonex.core.epg.EpgChannelSource;
import com.lanvonex.core.epg.EpgDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the EpgChannelSource from an EpgDao and an EpgCache through AppModule.provideEpgStore.
 */
public final class EpgFactory2 implements Factory<EpgChannelSource> {
  private final AppModule component;

  private final Provider<EpgDao> epgProvider;

  private final Provider<EpgCache> channelProvider;

  public EpgFactory2(
          final AppModule component, final Provider<EpgDao> epgProvider,
          final Provider<EpgCache> channelProvider) {
    this.component = component;
    this.epgProvider = epgProvider;
    this.channelProvider = channelProvider;
  }

  public static EpgFactory2 create(
      final AppModule component,
      final Provider<EpgDao> epgProvider,
      final Provider<EpgCache> channelProvider) {
    return new EpgFactory2(component, epgProvider, channelProvider);
  }

  /**
   * Arguments go to provideEpgStore in the order dao, then cache, and a null return throws a
   * NullPointerException.
   */
  public static EpgChannelSource provideEpg(
          final AppModule component, final EpgDao epg,
          final EpgCache channel) {
    return Preconditions.checkNotNull(
        component.provideEpgStore(epg, channel));
  }

  @Override
  public EpgChannelSource get() {
    // The dao provider is queried before the cache provider, left to right.
    return provideEpg(component, epgProvider.get(), channelProvider.get());
  }
}
