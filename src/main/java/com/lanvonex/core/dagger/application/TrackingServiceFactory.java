/*
 * Supplies a TrackingService from TrackingProviders.INSTANCE.createTrackingService using a
 * Context, an ExtendedAppConfig and DevSettings. It takes the same three inputs as TrackerFactory
 * but calls a different creation method, and, like TrackerFactory, it keeps no module reference
 * and reaches the creator through the static INSTANCE object.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import app.core.ids.ExtendedAppConfig;
import app.devsettings.DevSettings;
import com.lanvonex.core.tracking.TrackingService;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingServiceFactory implements Factory<TrackingService> {
  private final Provider<Context> contextProvider;

  private final Provider<ExtendedAppConfig> repositoryProvider;

  private final Provider<DevSettings> analyticsProvider;

  public TrackingServiceFactory(Provider<Context> contextProvider,
      Provider<ExtendedAppConfig> repositoryProvider,
      Provider<DevSettings> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public TrackingService get() {
    // All three providers are resolved on every call, so each get() asks the creator for a
    // TrackingService again.
    return provideInstance(contextProvider.get(), repositoryProvider.get(), analyticsProvider.get());
  }

  public static TrackingServiceFactory create(Provider<Context> contextProvider,
      Provider<ExtendedAppConfig> repositoryProvider,
      Provider<DevSettings> analyticsProvider) {
    return new TrackingServiceFactory(contextProvider, repositoryProvider, analyticsProvider);
  }

  public static TrackingService provideInstance(Context context, ExtendedAppConfig repository,
      DevSettings analytics) {
    // A null TrackingService returned by createTrackingService throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(TrackingProviders.INSTANCE.createTrackingService( context, repository,analytics));
  }
}
