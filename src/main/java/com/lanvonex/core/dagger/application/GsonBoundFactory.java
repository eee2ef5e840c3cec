package com.lanvonex.core.dagger.application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import network.ConnectivityMonitor;

/**
 * Factory producing a ConnectivityMonitor from OkHttpModule using the injected Gson.
 */
public final class GsonBoundFactory implements Factory<ConnectivityMonitor> {
  private final OkHttpModule module;

  private final Provider<Gson> gsonProvider;

  public GsonBoundFactory(OkHttpModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ConnectivityMonitor get() {
    // Gson is fetched from its provider on each get().
    return provideBridge(module, gsonProvider.get());
  }

  public static GsonBoundFactory create(OkHttpModule module, Provider<Gson> gsonProvider) {
    return new GsonBoundFactory(module, gsonProvider);
  }

  public static ConnectivityMonitor provideBridge(OkHttpModule instance, Gson gson) {
    // A null monitor from the module fails immediately.
    return Preconditions.checkNotNull(instance.createBridge(gson));
  }
}
