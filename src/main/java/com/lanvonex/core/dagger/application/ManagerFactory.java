package com.lanvonex.core.dagger.application;

import settings.SettingsSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SettingsSource from AppModule. It needs no other dependencies.
 */
public final class ManagerFactory implements Factory<SettingsSource> {
  private final AppModule module;

  public ManagerFactory(AppModule module) {
    this.module = module;
  }

  public static ManagerFactory create(AppModule module) {
    return new ManagerFactory(module);
  }

  /**
   * Calls AppModule.provideSettingsStore and passes the result through
   * Preconditions.checkNotNullFromProvides.
   */
  public static SettingsSource provideManager(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsStore());
  }

  @Override
  public SettingsSource get() {
    return provideManager(module);
  }
}
