package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.EpgRemoteSource;
import com.lanvonex.core.epg.EpgRepositoryContract;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies EpgRepositoryContract by calling AppModule.provideEpgRepository with the EpgRemoteSource from epgProvider.
 * The module method name differs from the returned type.
 */
public final class EpgFactory implements Factory<EpgRepositoryContract> {
  private final AppModule module;

  private final Provider<EpgRemoteSource> epgProvider;

  public EpgFactory(AppModule module, Provider<EpgRemoteSource> epgProvider) {
    this.module = module;
    this.epgProvider = epgProvider;
  }

  public static EpgFactory create(AppModule module, Provider<EpgRemoteSource> epgProvider) {
    return new EpgFactory(module, epgProvider);
  }

  /**
   * The result of the module call goes through Preconditions.checkNotNullFromProvides.
   */
  public static EpgRepositoryContract provideEpg(AppModule instance, EpgRemoteSource epgRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideEpgRepository(epgRepository));
  }

  @Override
  public EpgRepositoryContract get() {
    return provideEpg(module, epgProvider.get());
  }
}
