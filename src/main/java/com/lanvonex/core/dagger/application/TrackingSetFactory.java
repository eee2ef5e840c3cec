/*
 * Builds the Set of TrackingHandler instances that AppModule.provideTrackers assembles from an
 * AdjustTracking, a TrackingCollector and a GoogleAnalyticsTracking. Each get() resolves the three
 * providers and calls the module again. A null set throws NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.tracking.AdjustTracking;
import com.lanvonex.core.tracking.GoogleAnalyticsTracking;
import com.lanvonex.core.tracking.TrackingCollector;
import com.lanvonex.core.tracking.TrackingHandler;

import java.util.Set;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackingSetFactory implements Factory<Set<TrackingHandler>> {
  private final AppModule appModule;

  private final Provider<AdjustTracking> adjustProvider;

  private final Provider<TrackingCollector> trackingCollectorProvider;

  private final Provider<GoogleAnalyticsTracking> googleAnalyticsProvider;

  public TrackingSetFactory(AppModule appModule, Provider<AdjustTracking> adjustProvider,
      Provider<TrackingCollector> trackingCollectorProvider,
      Provider<GoogleAnalyticsTracking> googleAnalyticsProvider) {
    this.appModule = appModule;
    this.adjustProvider = adjustProvider;
    this.trackingCollectorProvider = trackingCollectorProvider;
    this.googleAnalyticsProvider = googleAnalyticsProvider;
  }

  public static TrackingSetFactory create(AppModule appModule,
      Provider<AdjustTracking> adjustProvider,
      Provider<TrackingCollector> trackingCollectorProvider,
      Provider<GoogleAnalyticsTracking> googleAnalyticsProvider) {
    return new TrackingSetFactory(appModule, adjustProvider, trackingCollectorProvider, googleAnalyticsProvider);
  }

  public static Set<TrackingHandler> provideTrackingSet(AppModule appModule,
      AdjustTracking adjust, TrackingCollector trackingCollector,
      GoogleAnalyticsTracking googleAnalytics) {
    // What the set contains, and whether any of the three inputs is left out, is decided by
    // provideTrackers. This method only forwards the arguments and rejects a null return.
    return Preconditions.checkNotNull(appModule.provideTrackers(adjust, trackingCollector, googleAnalytics));
  }

  @Override
  public Set<TrackingHandler> get() {
    return provideTrackingSet(appModule, adjustProvider.get(), trackingCollectorProvider.get(), googleAnalyticsProvider.get());
  }
}
