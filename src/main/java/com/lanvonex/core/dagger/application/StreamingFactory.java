/*
 * Builds an AnalyticsTracker by passing an OkHttpClient and a ZapiUrlProvider to
 * NetworkModule.provideStreaming. Both providers are read on each get() call, the client first.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.provider.ZapiUrlProvider;

import recorder.AnalyticsTracker;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Supplies AnalyticsTracker from NetworkModule, given an OkHttpClient client and a ZapiUrlProvider.
 */
public final class StreamingFactory implements Factory<AnalyticsTracker> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * Despite its name, this provider yields a ZapiUrlProvider, which becomes the second argument of
   * the module call.
   */
  private final Provider<ZapiUrlProvider> sessionProvider;

  public StreamingFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<ZapiUrlProvider> sessionProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.sessionProvider = sessionProvider;
  }

  public static StreamingFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<ZapiUrlProvider> sessionProvider) {
    return new StreamingFactory(module, clientProvider, sessionProvider);
  }

  /**
   * The argument order is client, then URL provider. The result goes through Preconditions.checkNotNullFromProvides.
   */
  public static AnalyticsTracker provideStreaming(NetworkModule instance, OkHttpClient client,
      ZapiUrlProvider session) {
    return Preconditions.checkNotNullFromProvides(instance.provideStreaming(client, session));
  }

  /**
   * No tracker is cached here, so repeated calls run the module each time. A null tracker raises a
   * NullPointerException from checkNotNullFromProvides.
   */
  @Override
  public AnalyticsTracker get() {
    return provideStreaming(module, clientProvider.get(), sessionProvider.get());
  }
}
