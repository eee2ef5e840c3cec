/*
 * Each get() fetches Gson from its provider, the same type GsonFactory yields from AppModule, and
 * passes it on to build the error mapper.
 */
package com.lanvonex.core.dagger.application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import network.ZapiErrorMapper;

/**
 * Factory producing a ZapiErrorMapper from OkHttpModule using the injected Gson.
 */
public final class GsonBoundFactory implements Factory<ZapiErrorMapper> {
  private final OkHttpModule module;

  private final Provider<Gson> gsonProvider;

  public GsonBoundFactory(OkHttpModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ZapiErrorMapper get() {
    return provideBridge(module, gsonProvider.get());
  }

  public static GsonBoundFactory create(OkHttpModule module, Provider<Gson> gsonProvider) {
    return new GsonBoundFactory(module, gsonProvider);
  }

  /**
   * The module method used here is createBridge rather than a provide method; a null result throws
   * NullPointerException.
   */
  public static ZapiErrorMapper provideBridge(OkHttpModule instance, Gson gson) {
    return Preconditions.checkNotNull(instance.createBridge(gson));
  }
}
