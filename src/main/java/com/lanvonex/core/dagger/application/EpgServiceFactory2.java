/*
 * Assembles an EpgRepository from an EpgProgramSource, a WatchTimeTracker and an EpgChannelSource
 * by way of ServiceModule.provideEpgRepository. get() resolves the three providers, passes the
 * instances to the static provideEpgService and returns its null-checked result. The static method
 * can also be called directly with instances already in hand.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.WatchTimeTracker;
import com.lanvonex.core.epg.EpgChannelSource;
import com.lanvonex.core.epg.EpgProgramSource;
import epgdata.EpgRepository;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds an EpgRepository from the ServiceModule and three providers, with no caching between calls.
 */
public final class EpgServiceFactory2 implements Factory<EpgRepository> {
  private final ServiceModule module;

  private final Provider<EpgProgramSource> epgProvider;

  /**
   * Supplies the WatchTimeTracker, which is the second argument to provideEpgRepository.
   */
  private final Provider<WatchTimeTracker> channelProvider;

  /**
   * Supplies the EpgChannelSource, the third and last argument.
   */
  private final Provider<EpgChannelSource> listProvider;

  public EpgServiceFactory2(
      final ServiceModule module, final Provider<EpgProgramSource> epgProvider,
      final Provider<WatchTimeTracker> channelProvider, final Provider<EpgChannelSource> listProvider) {
    this.module = module;
    this.epgProvider = epgProvider;
    this.channelProvider = channelProvider;
    this.listProvider = listProvider;
  }

  public static EpgServiceFactory2 create(
      final ServiceModule module, final Provider<EpgProgramSource> epgProvider,
      final Provider<WatchTimeTracker> channelProvider, final Provider<EpgChannelSource> listProvider) {
    return new EpgServiceFactory2(module, epgProvider, channelProvider, listProvider);
  }

  /**
   * A null from module.provideEpgRepository fails here, so consumers never receive a null repository.
   */
  public static EpgRepository provideEpgService(
      final ServiceModule module,
      final EpgProgramSource epg,
      final WatchTimeTracker channel,
      final EpgChannelSource list) {
    return Preconditions.checkNotNull(
        module.provideEpgRepository(epg, channel, list));
  }

  @Override
  public EpgRepository get() {
    // Each provider is resolved on this call in argument order: program source, then tracker, then
    // channel source.
    return provideEpgService(module, epgProvider.get(), channelProvider.get(), listProvider.get());
  }
}
