package com.lanvonex.core.dagger.application;

import retrofit2.Retrofit;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Derives an OkHttpClient from a Retrofit instead of building one separately, so both share
 * the module's configuration path.
 */
public final class OkHttpClientFactory2 implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public OkHttpClientFactory2(
          final NetworkModule module,
          final Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static OkHttpClientFactory2 create(
      final NetworkModule module,
      final Provider<Retrofit> retrofitProvider) {
    return new OkHttpClientFactory2(module, retrofitProvider);
  }

  /**
   * A null from module.okHttpClient is rejected here.
   */
  public static OkHttpClient provideOkHttpClient(final NetworkModule module, final Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.okHttpClient(retrofit));
  }

    @Override
    public OkHttpClient get() {
        // The Retrofit provider is resolved again on each get().
        return provideOkHttpClient(module, retrofitProvider.get());
    }
}
