package com.lanvonex.core.dagger.application;

import com.google.gson.Gson;
import zapi.ZapiBaseUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces Retrofit from an OkHttpClient, a ZapiBaseUrl and the Gson instance via
 * NetworkModule.
 */
public final class RetrofitClientFactory implements Factory<Retrofit> {
  private final NetworkModule networkModule;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ZapiBaseUrl> converterProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitClientFactory(NetworkModule networkModule,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ZapiBaseUrl> converterProvider,
      Provider<Gson> gsonProvider) {
    this.networkModule = networkModule;
    this.okHttpClientProvider = okHttpClientProvider;
    this.converterProvider = converterProvider;
    this.gsonProvider = gsonProvider;
  }

  public static RetrofitClientFactory create(NetworkModule networkModule,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ZapiBaseUrl> converterProvider,
      Provider<Gson> gsonProvider) {
    return new RetrofitClientFactory(networkModule, okHttpClientProvider, converterProvider, gsonProvider);
  }

  /**
   * The three resolved values go to provideRetrofit in this order. Reordering the converter and
   * Gson parameters would not compile, since their types differ. The result goes through
   * checkNotNull.
   */
  public static Retrofit provideRetrofit(NetworkModule networkModule, OkHttpClient okHttpClient,
      ZapiBaseUrl converter, Gson gson) {
    return Preconditions.checkNotNull(networkModule.provideRetrofit(okHttpClient, converter, gson));
  }

  @Override
  public Retrofit get() {
    // Each call resolves the client, converter and Gson providers anew.
    return provideRetrofit(networkModule, okHttpClientProvider.get(), converterProvider.get(), gsonProvider.get());
  }
}
