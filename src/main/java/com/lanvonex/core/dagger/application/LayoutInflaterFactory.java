/*
 * Supplies a LayoutInflater by fetching a Context on each get() and passing it to
 * AppModule.provideLayoutInflater, which casts the LAYOUT_INFLATER_SERVICE system service. When
 * the context comes from AppModule it is the application, so inflated views use the application
 * theme; a null service fails with NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;
import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LayoutInflaterFactory implements Factory<LayoutInflater> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public LayoutInflaterFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LayoutInflater get() {
    return provideLayoutInflater(module, contextProvider.get());
  }

  public static LayoutInflaterFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new LayoutInflaterFactory(module, contextProvider);
  }

  public static LayoutInflater provideLayoutInflater(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideLayoutInflater(context));
  }
}
