/*
 * Resolves the Context, the HTTP configuration function and the EvsaNoManager on each get() and
 * hands them to TrackingModule.provideTrackingClient, rejecting a null client. The HTTP
 * configuration input has exactly the type that HttpEventSinkFactory produces.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.lanvonex.ztracker.elvavia.pa.HttpConfig;
import javax.inject.Provider;
import kotlin.Unit;
import evsano.EvsaNoManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;
import kotlin.jvm.functions.Function1;
import com.lanvonex.ztracker.elvavia.pa.TrackingClient;

/**
 * Builds the TrackingClient from a Context, the HTTP configuration lambda and EvsaNoManager
 * through TrackingModule.
 */
public final class TrackingClientFactory implements Factory<TrackingClient> {
  private final TrackingModule module;

  private final Provider<Context> contextProvider;

  /**
   * Named sender, but it holds the HttpConfig configuration function, not the SenderConfig
   * function that EventSenderFactory supplies.
   */
  private final Provider<Function1<HttpConfig.Builder<Interceptor>, Unit>> senderProvider;

  /**
   * EvsaNoManager is also one of EventSenderFactory's inputs.
   */
  private final Provider<EvsaNoManager> storeProvider;

  public TrackingClientFactory(TrackingModule module, Provider<Context> contextProvider,
      Provider<Function1<HttpConfig.Builder<Interceptor>, Unit>> senderProvider,
      Provider<EvsaNoManager> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.senderProvider = senderProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public TrackingClient get() {
    // Resolution order is context, then configuration function, then manager; a failure in an
    // earlier provider skips the later ones and the module call.
    return provideInstance(module, contextProvider.get(), senderProvider.get(), storeProvider.get());
  }

  public static TrackingClientFactory create(TrackingModule module,
      Provider<Context> contextProvider,
      Provider<Function1<HttpConfig.Builder<Interceptor>, Unit>> senderProvider,
      Provider<EvsaNoManager> storeProvider) {
    return new TrackingClientFactory(module, contextProvider, senderProvider, storeProvider);
  }

  public static TrackingClient provideInstance(TrackingModule module, Context context,
      Function1<HttpConfig.Builder<Interceptor>, Unit> sender, EvsaNoManager store) {
    return Preconditions.checkNotNullFromProvides(module.provideTrackingClient( context, sender, store));
  }
}
