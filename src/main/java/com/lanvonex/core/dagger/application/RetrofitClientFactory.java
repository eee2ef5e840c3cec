package com.lanvonex.core.dagger.application;

import com.google.gson.f_2;
import converter.ResponseConverter;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces Retrofit from an OkHttpClient, a ResponseConverter and the f_2 instance via
 * NetworkModule.
 */
public final class RetrofitClientFactory implements Factory<Retrofit> {
  private final NetworkModule networkModule;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ResponseConverter> converterProvider;

  private final Provider<f_2> gsonProvider;

  public RetrofitClientFactory(NetworkModule networkModule,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ResponseConverter> converterProvider,
      Provider<f_2> gsonProvider) {
    this.networkModule = networkModule;
    this.okHttpClientProvider = okHttpClientProvider;
    this.converterProvider = converterProvider;
    this.gsonProvider = gsonProvider;
  }

  public static RetrofitClientFactory create(NetworkModule networkModule,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ResponseConverter> converterProvider,
      Provider<f_2> gsonProvider) {
    return new RetrofitClientFactory(networkModule, okHttpClientProvider, converterProvider, gsonProvider);
  }

  /**
   * The three resolved values go to provideRetrofit in this order. Reordering the converter and
   * f_2 parameters would not compile, since their types differ. The result goes through
   * checkNotNull.
   */
  public static Retrofit provideRetrofit(NetworkModule networkModule, OkHttpClient okHttpClient,
      ResponseConverter converter, f_2 gson) {
    return Preconditions.checkNotNull(networkModule.provideRetrofit(okHttpClient, converter, gson));
  }

  @Override
  public Retrofit get() {
    // Each call resolves the client, converter and f_2 providers anew.
    return provideRetrofit(networkModule, okHttpClientProvider.get(), converterProvider.get(), gsonProvider.get());
  }
}
