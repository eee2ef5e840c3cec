/*
 * Provides LocalStorageManager by passing a Context and a LocalStorage to
 * AppModule.provideSsoStoreReady. The LocalStorage input is the type LocalStorageFactory produces,
 * so each manager is built on a storage object obtained through storageProvider on that same get()
 * call.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import storage.LocalStorage;
import storage.LocalStorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalStorageManagerFactory implements Factory<LocalStorageManager> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  private final Provider<LocalStorage> storageProvider;

  public LocalStorageManagerFactory(AppModule appModule, Provider<Context> contextProvider,
      Provider<LocalStorage> storageProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  public static LocalStorageManagerFactory create(AppModule appModule,
      Provider<Context> contextProvider, Provider<LocalStorage> storageProvider) {
    return new LocalStorageManagerFactory(appModule, contextProvider, storageProvider);
  }

  public static LocalStorageManager provideLocalStorageManager(AppModule appModule,
      Context context, LocalStorage storage) {
    return Preconditions.checkNotNull(appModule.provideSsoStoreReady(context, storage));
  }

  @Override
  public LocalStorageManager get() {
    // contextProvider is resolved before storageProvider, so an exception from the Context binding
    // means no LocalStorage is requested. The module's result goes through checkNotNull.
    return provideLocalStorageManager(appModule, contextProvider.get(), storageProvider.get());
  }
}
