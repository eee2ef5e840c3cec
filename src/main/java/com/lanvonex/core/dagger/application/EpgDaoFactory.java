/*
 * Obtains the EpgDao from AppModule.provideEpgDao, given the LanvonexRoomDatabase that
 * databaseProvider resolves.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.EpgDao;
import com.lanvonex.core.room.LanvonexRoomDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EpgDaoFactory implements Factory<EpgDao> {
  private final AppModule appModule;

  private final Provider<LanvonexRoomDatabase> databaseProvider;

  public EpgDaoFactory(AppModule appModule, Provider<LanvonexRoomDatabase> databaseProvider) {
    this.appModule = appModule;
    this.databaseProvider = databaseProvider;
  }

  public static EpgDaoFactory create(AppModule appModule,
      Provider<LanvonexRoomDatabase> databaseProvider) {
    return new EpgDaoFactory(appModule, databaseProvider);
  }

  public static EpgDao provideEpgDao(AppModule appModule, LanvonexRoomDatabase database) {
    // The database is resolved before the module is called. An exception from databaseProvider
    // therefore propagates out of get() without reaching provideEpgDao, and a null DAO throws
    // NullPointerException.
    return Preconditions.checkNotNull(appModule.provideEpgDao(database));
  }

  @Override
  public EpgDao get() {
    return provideEpgDao(appModule, databaseProvider.get());
  }
}
