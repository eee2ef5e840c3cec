package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.Epg;
import com.lanvonex.core.epg.EpgRepository;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Epg by calling AppModule.provideEpgRepository with the EpgRepository from epgProvider.
 * The module method name differs from the returned type.
 */
public final class EpgFactory implements Factory<Epg> {
  private final AppModule module;

  private final Provider<EpgRepository> epgProvider;

  public EpgFactory(AppModule module, Provider<EpgRepository> epgProvider) {
    this.module = module;
    this.epgProvider = epgProvider;
  }

  public static EpgFactory create(AppModule module, Provider<EpgRepository> epgProvider) {
    return new EpgFactory(module, epgProvider);
  }

  /**
   * The result of the module call goes through Preconditions.e.
   */
  public static Epg provideEpg(AppModule instance, EpgRepository epgRepository) {
    return Preconditions.e(instance.provideEpgRepository(epgRepository));
  }

  @Override
  public Epg get() {
    return provideEpg(module, epgProvider.get());
  }
}
