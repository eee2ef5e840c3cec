package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.ChannelRepo;
import com.lanvonex.core.epg.EpgChannelSource;
import com.lanvonex.core.epg.EpgProgramSource;
import epgservice.EpgService;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds an EpgService from the ServiceModule and three providers, with no caching between calls.
 */
public final class EpgServiceFactory2 implements Factory<EpgService> {
  private final ServiceModule module;

  private final Provider<EpgProgramSource> epgProvider;

  private final Provider<ChannelRepo> channelProvider;

  private final Provider<EpgChannelSource> listProvider;

  public EpgServiceFactory2(
      final ServiceModule module, final Provider<EpgProgramSource> epgProvider,
      final Provider<ChannelRepo> channelProvider, final Provider<EpgChannelSource> listProvider) {
    this.module = module;
    this.epgProvider = epgProvider;
    this.channelProvider = channelProvider;
    this.listProvider = listProvider;
  }

  public static EpgServiceFactory2 create(
      final ServiceModule module, final Provider<EpgProgramSource> epgProvider,
      final Provider<ChannelRepo> channelProvider, final Provider<EpgChannelSource> listProvider) {
    return new EpgServiceFactory2(module, epgProvider, channelProvider, listProvider);
  }

  /**
   * A null from module.epgService fails here, so consumers never receive a null EpgService.
   */
  public static EpgService provideEpgService(
      final ServiceModule module,
      final EpgProgramSource epg,
      final ChannelRepo channel,
      final EpgChannelSource list) {
    return Preconditions.checkNotNull(
        module.epgService(epg, channel, list));
  }

  @Override
  public EpgService get() {
    // The providers are resolved left to right on every call, and their results are passed
    // straight into the module.
    return provideEpgService(module, epgProvider.get(), channelProvider.get(), listProvider.get());
  }
}
