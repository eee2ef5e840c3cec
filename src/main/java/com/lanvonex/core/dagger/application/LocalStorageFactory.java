/*
 * Provides LocalStorage by handing a provider-resolved Context to AppModule.provideSsoStore.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import storage.LocalStorage;

public final class LocalStorageFactory implements Factory<LocalStorage> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public LocalStorageFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static LocalStorageFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new LocalStorageFactory(appModule, contextProvider);
  }

  public static LocalStorage provideLocalStorage(AppModule appModule, Context context) {
    // Each get() calls provideSsoStore again with a freshly resolved Context, and a null return is
    // converted into a NullPointerException. LocalStorageManagerFactory takes this type as an
    // input.
    return Preconditions.checkNotNull(appModule.provideSsoStore(context));
  }

  @Override
  public LocalStorage get() {
    return provideLocalStorage(appModule, contextProvider.get());
  }
}
