/*
 * Builds the EpgRepository by passing an EpgChannelSource, an EpgProgramSource, a ProgramFilter
 * and a ChannelsDataSource to AppModule.provideEpgPresenter. The four providers are held from
 * construction and resolved in that order on each get() call. provideEpgRepository then checks the
 * module's return for null. The resulting type is the one CastManagerFactory takes as its first
 * dependency.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.EpgChannelSource;
import com.lanvonex.core.epg.EpgProgramSource;
import com.lanvonex.core.epg.EpgRepository;
import channel.ChannelsDataSource;
import app.util.ProgramFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EpgRepositoryFactory implements Factory<EpgRepository> {
  private final AppModule appModule;

  private final Provider<EpgChannelSource> channelSourceProvider;

  private final Provider<EpgProgramSource> programSourceProvider;

  private final Provider<ProgramFilter> programFilterProvider;

  /**
   * Holds the ChannelsDataSource binding, which is passed as the fourth and last module argument.
   */
  private final Provider<ChannelsDataSource> timeProvider;

  public EpgRepositoryFactory(AppModule appModule,
      Provider<EpgChannelSource> channelSourceProvider,
      Provider<EpgProgramSource> programSourceProvider,
      Provider<ProgramFilter> programFilterProvider,
      Provider<ChannelsDataSource> timeProvider) {
    this.appModule = appModule;
    this.channelSourceProvider = channelSourceProvider;
    this.programSourceProvider = programSourceProvider;
    this.programFilterProvider = programFilterProvider;
    this.timeProvider = timeProvider;
  }

  public static EpgRepositoryFactory create(AppModule appModule,
      Provider<EpgChannelSource> channelSourceProvider,
      Provider<EpgProgramSource> programSourceProvider,
      Provider<ProgramFilter> programFilterProvider,
      Provider<ChannelsDataSource> timeProvider) {
    return new EpgRepositoryFactory(appModule, channelSourceProvider, programSourceProvider, programFilterProvider, timeProvider);
  }

  public static EpgRepository provideEpgRepository(AppModule appModule,
      EpgChannelSource channelSource, EpgProgramSource programSource,
      ProgramFilter programFilter, ChannelsDataSource timeProvider) {
    // Delegates to provideEpgPresenter on AppModule. A non-null return is what gets injected as
    // EpgRepository, and null throws NullPointerException.
    return Preconditions.checkNotNull(appModule.provideEpgPresenter(channelSource, programSource, programFilter, timeProvider));
  }

  @Override
  public EpgRepository get() {
    return provideEpgRepository(appModule, channelSourceProvider.get(), programSourceProvider.get(), programFilterProvider.get(), timeProvider.get());
  }
}
