/*
 * Supplies the Gson that AppModule.provideGson takes from json.GsonProvider.get(), throwing
 * NullPointerException if it is null; the module is its only dependency.
 */
package com.lanvonex.core.dagger.application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final AppModule module;

  public GsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static GsonFactory create(AppModule module) {
    return new GsonFactory(module);
  }

  public static Gson provideGson(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideGson());
  }
}
