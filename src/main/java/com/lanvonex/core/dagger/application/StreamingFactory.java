package com.lanvonex.core.dagger.application;

import com.lanvonex.core.provider.ZapiUrlProvider;

import df.Streaming;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.a0_2;

/**
 * Supplies Streaming from NetworkModule, given an a0_2 client and a ZapiUrlProvider.
 */
public final class StreamingFactory implements Factory<Streaming> {
  private final NetworkModule module;

  private final Provider<a0_2> clientProvider;

  /**
   * The name says session, but this provider yields a ZapiUrlProvider, passed as the second
   * argument.
   */
  private final Provider<ZapiUrlProvider> sessionProvider;

  public StreamingFactory(NetworkModule module, Provider<a0_2> clientProvider,
      Provider<ZapiUrlProvider> sessionProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.sessionProvider = sessionProvider;
  }

  public static StreamingFactory create(NetworkModule module,
      Provider<a0_2> clientProvider, Provider<ZapiUrlProvider> sessionProvider) {
    return new StreamingFactory(module, clientProvider, sessionProvider);
  }

  /**
   * The argument order is client, then URL provider. The result goes through Preconditions.e.
   */
  public static Streaming provideStreaming(NetworkModule instance, a0_2 client,
      ZapiUrlProvider session) {
    return Preconditions.e(instance.provideStreaming(client, session));
  }

  @Override
  public Streaming get() {
    return provideStreaming(module, clientProvider.get(), sessionProvider.get());
  }
}
