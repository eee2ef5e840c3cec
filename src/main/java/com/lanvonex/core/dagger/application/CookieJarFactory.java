/*
 * Produces a PersistentCookieJar by passing a Context from contextProvider to
 * OkHttpModule.provideCookieJar. The factory keeps no result, so every get() call resolves the
 * Context and calls the module again.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CookieJarFactory implements Factory<PersistentCookieJar> {
  private final OkHttpModule module;

  private final Provider<Context> contextProvider;

  public CookieJarFactory(OkHttpModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static CookieJarFactory create(OkHttpModule module,
      Provider<Context> contextProvider) {
    return new CookieJarFactory(module, contextProvider);
  }

  /**
   * Static form for callers that already hold a Context. The module result is passed through
   * Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static PersistentCookieJar provideCookieJar(OkHttpModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideCookieJar(context));
  }

  /**
   * If the module returns no cookie jar, the static helper throws a NullPointerException here
   * instead of returning null.
   */
  @Override
  public PersistentCookieJar get() {
    return provideCookieJar(module, contextProvider.get());
  }
}
