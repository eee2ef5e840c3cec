/*
 * Obtains a HubVodStatusDao by handing the LanvonexRoomDatabase to
 * AppModule.provideHubVodStatusDao. Each get() call resolves the database provider first, so the
 * database binding must be resolvable whenever the DAO is requested.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.component.hub.vod.status.HubVodStatusDao;
import com.lanvonex.core.room.LanvonexRoomDatabase;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies HubVodStatusDao from AppModule.provideHubVodStatusDao. It needs the LanvonexRoomDatabase
 * from databaseProvider.
 */
public final class VodStatusFactory implements Factory<HubVodStatusDao> {
  private final AppModule module;

  private final Provider<LanvonexRoomDatabase> databaseProvider;

  public VodStatusFactory(AppModule module, Provider<LanvonexRoomDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static VodStatusFactory create(AppModule module,
      Provider<LanvonexRoomDatabase> databaseProvider) {
    return new VodStatusFactory(module, databaseProvider);
  }

  /**
   * Static form for callers holding the database. The result goes through
   * Preconditions.checkNotNullFromProvides.
   */
  public static HubVodStatusDao provideVodStatus(AppModule instance, LanvonexRoomDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideHubVodStatusDao(database));
  }

  /**
   * The factory holds only the module and the provider, never a DAO. A null DAO from the module
   * surfaces as a NullPointerException rather than a null return.
   */
  @Override
  public HubVodStatusDao get() {
    return provideVodStatus(module, databaseProvider.get());
  }
}
