/*
 * Returns the javax.net.SocketFactory from OkHttpModule.provideSocketFactory, which takes no
 * arguments.
 */
package com.lanvonex.core.dagger.application;

import javax.net.SocketFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SocketFactoryFactory implements Factory<SocketFactory> {
  private final OkHttpModule module;

  public SocketFactoryFactory(OkHttpModule module) {
    this.module = module;
  }

  public static SocketFactoryFactory create(OkHttpModule module) {
    return new SocketFactoryFactory(module);
  }

  /**
   * The module result goes through Preconditions.checkNotNullFromProvides.
   */
  public static SocketFactory provideSocketFactory(OkHttpModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSocketFactory());
  }

  /**
   * No providers are involved, so every get() call goes straight to the module. A null from the
   * module throws a NullPointerException inside the static helper.
   */
  @Override
  public SocketFactory get() {
    return provideSocketFactory(module);
  }
}
