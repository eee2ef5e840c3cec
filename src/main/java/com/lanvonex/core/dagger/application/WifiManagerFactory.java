/*
 * Supplies an android.net.wifi.WifiManager by passing a Context from contextProvider to
 * AppModule.provideWifiManager.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;
import android.net.wifi.WifiManager;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WifiManagerFactory implements Factory<WifiManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public WifiManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static WifiManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new WifiManagerFactory(module, contextProvider);
  }

  /**
   * The module result goes through Preconditions.checkNotNullFromProvides before callers get the
   * manager.
   */
  public static WifiManager provideWifiManager(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideWifiManager(context));
  }

  /**
   * Resolves the Context on every call and asks the module again, keeping no manager between
   * calls. If the module returns null, a NullPointerException is thrown.
   */
  @Override
  public WifiManager get() {
    return provideWifiManager(module, contextProvider.get());
  }
}
