package com.lanvonex.core.dagger.application;

import android.content.Context;

import javax.inject.Provider;
import sessionconfig.SessionProvider;
import evsano.EvsaNoManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import zapi.ZapiBaseUrl;

/**
 * Supplies EvsaNoManager through NetworkModule.provideSessionManager. The field names do not
 * match their types: cacheProvider gives a SessionProvider and preferencesProvider gives a
 * ZapiBaseUrl.
 */
public final class StorageFactory implements Factory<EvsaNoManager> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SessionProvider> cacheProvider;

  private final Provider<ZapiBaseUrl> preferencesProvider;

  private final Provider<OkHttpClient> clientProvider;

  public StorageFactory(NetworkModule module,
      Provider<Context> contextProvider, Provider<SessionProvider> cacheProvider,
      Provider<ZapiBaseUrl> preferencesProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
    this.preferencesProvider = preferencesProvider;
    this.clientProvider = clientProvider;
  }

  public static StorageFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<SessionProvider> cacheProvider,
      Provider<ZapiBaseUrl> preferencesProvider, Provider<OkHttpClient> clientProvider) {
    return new StorageFactory(module, contextProvider, cacheProvider, preferencesProvider, clientProvider);
  }

  /**
   * The argument order is context, sessionProvider, ZapiBaseUrl, client, and it must match
   * the module method. Each type is distinct, so a swap fails to compile.
   */
  public static EvsaNoManager provideStorage(NetworkModule instance, Context context,
      SessionProvider sessionProvider, ZapiBaseUrl preferences, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionManager(context, sessionProvider, preferences, client));
  }

  @Override
  public EvsaNoManager get() {
    // Four providers are resolved per call, left to right, before the module builds the manager.
    return provideStorage(module, contextProvider.get(), cacheProvider.get(), preferencesProvider.get(), clientProvider.get());
  }
}
