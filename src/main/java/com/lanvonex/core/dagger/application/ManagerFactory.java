package com.lanvonex.core.dagger.application;

import sf.SfStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SfStore from AppModule. It needs no other dependencies.
 */
public final class ManagerFactory implements Factory<SfStore> {
  private final AppModule module;

  public ManagerFactory(AppModule module) {
    this.module = module;
  }

  public static ManagerFactory create(AppModule module) {
    return new ManagerFactory(module);
  }

  /**
   * Calls AppModule.provideSfStore and passes the result through Preconditions.e.
   */
  public static SfStore provideManager(AppModule instance) {
    return Preconditions.e(instance.provideSfStore());
  }

  @Override
  public SfStore get() {
    return provideManager(module);
  }
}
