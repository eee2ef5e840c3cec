package com.lanvonex.core.dagger.application;

import settings.SettingsStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SettingsStore from AppModule. It needs no other dependencies.
 */
public final class ManagerFactory implements Factory<SettingsStore> {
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
  public static SettingsStore provideManager(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsStore());
  }

  @Override
  public SettingsStore get() {
    return provideManager(module);
  }
}
