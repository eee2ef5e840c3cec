/*
 * Exposes the Client returned by CoreModule.adapter to the graph, with get() delegating to the
 * static provideAdapter.
 */
package com.lanvonex.core.dagger.application;

import clients.Client;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleAdapterFactory implements Factory<Client> {
  private final CoreModule module;

  public ModuleAdapterFactory(final CoreModule module) {
    this.module = module;
  }

  public static ModuleAdapterFactory create(final CoreModule module) {
    return new ModuleAdapterFactory(module);
  }

  /**
   * A null Client from adapter() is rejected with a NullPointerException.
   */
  public static Client provideAdapter(final CoreModule module) {
    return Preconditions.checkNotNull(
        module.adapter());
  }

    @Override
    public Client get() {
        return provideAdapter(module);
    }
}
