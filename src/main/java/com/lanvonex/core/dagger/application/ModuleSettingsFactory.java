/*
 * Supplies the Settings object from CoreModule.settings, with get() forwarding to the static
 * provideSettings.
 */
package com.lanvonex.core.dagger.application;

import channels.Settings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleSettingsFactory implements Factory<Settings> {
  private final CoreModule module;

  public ModuleSettingsFactory(final CoreModule module) {
    this.module = module;
  }

  public static ModuleSettingsFactory create(final CoreModule module) {
    return new ModuleSettingsFactory(module);
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException here if settings() returns null, so
   * consumers always receive an instance.
   */
  public static Settings provideSettings(final CoreModule module) {
    return Preconditions.checkNotNull(
        module.settings());
  }

    @Override
    public Settings get() {
        return provideSettings(module);
    }
}
