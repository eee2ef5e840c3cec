/*
 * Supplies a FirebaseCrashlyticsWrapper by passing a Context, an ExtendedAppConfig and DevSettings
 * to TrackingProviders.INSTANCE.createCrashlyticsWrapper. Unlike the AppModule-based factories, it
 * holds no module instance, because the creation method is reached through the static INSTANCE
 * object; the constructor and create therefore take only the three providers.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import app.core.ids.ExtendedAppConfig;
import app.devsettings.DevSettings;
import com.lanvonex.core.tracking.FirebaseCrashlyticsWrapper;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackerFactory implements Factory<FirebaseCrashlyticsWrapper> {
  private final Provider<Context> contextProvider;

  private final Provider<ExtendedAppConfig> repositoryProvider;

  private final Provider<DevSettings> analyticsProvider;

  public TrackerFactory(Provider<Context> contextProvider,
      Provider<ExtendedAppConfig> repositoryProvider,
      Provider<DevSettings> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FirebaseCrashlyticsWrapper get() {
    return provideInstance(contextProvider.get(), repositoryProvider.get(), analyticsProvider.get());
  }

  public static TrackerFactory create(Provider<Context> contextProvider,
      Provider<ExtendedAppConfig> repositoryProvider,
      Provider<DevSettings> analyticsProvider) {
    return new TrackerFactory(contextProvider, repositoryProvider, analyticsProvider);
  }

  public static FirebaseCrashlyticsWrapper provideInstance(Context context, ExtendedAppConfig repository,
      DevSettings analytics) {
    // The values arrive already resolved, and a null return from createCrashlyticsWrapper throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(TrackingProviders.INSTANCE.createCrashlyticsWrapper( context,repository,analytics));
  }
}
