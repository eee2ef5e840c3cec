/*
 * Supplies ContentAggregator instances to Dagger from three providers: an EvsaNoManager, a
 * ServiceHeaderProvider and a Clock. get() resolves all three on every call and passes them
 * through the static provideContentAggregator. That method builds with new, so no null check is
 * applied.
 */
package com.lanvonex.core.contentaggregation;

import com.lanvonex.core.service.retrofit.ServiceHeaderProvider;

import dagger.internal.Factory;
import javax.inject.Provider;
import evsano.EvsaNoManager;
import time.Clock;

public final class ContentAggregatorFactory implements Factory<ContentAggregator> {
  private final Provider<EvsaNoManager> sessionStoreProvider;

  private final Provider<ServiceHeaderProvider> headerProvider;

  private final Provider<Clock> contentSourceProvider;

  public ContentAggregatorFactory(Provider<EvsaNoManager> sessionStoreProvider,
      Provider<ServiceHeaderProvider> headerProvider, Provider<Clock> contentSourceProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.headerProvider = headerProvider;
    this.contentSourceProvider = contentSourceProvider;
  }

  public static ContentAggregatorFactory create(Provider<EvsaNoManager> sessionStoreProvider,
      Provider<ServiceHeaderProvider> headerProvider,
      Provider<Clock> contentSourceProvider) {
    return new ContentAggregatorFactory(sessionStoreProvider, headerProvider, contentSourceProvider);
  }

  public static ContentAggregator provideContentAggregator(EvsaNoManager sessionStore,
      ServiceHeaderProvider headerProvider, Clock contentSource) {
    return new ContentAggregator(sessionStore, headerProvider, contentSource);
  }

  @Override
  public ContentAggregator get() {
    // The arguments are resolved left to right. contentSourceProvider is the field that supplies
    // the Clock argument, so changing the Clock binding changes what each new aggregator receives.
    return provideContentAggregator(sessionStoreProvider.get(), headerProvider.get(), contentSourceProvider.get());
  }
}
