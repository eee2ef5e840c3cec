/*
 * Supplies a LocalBroadcastManager from AppModule.provideLocalBroadcastManager, passing the
 * Context resolved from its provider. The static create and provideInstance methods mirror the
 * constructor and get(), so callers can build the factory or obtain the value directly. Either
 * path ends in checkNotNullFromProvides, which throws if the module returns null.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalBroadcastManagerFactory implements Factory<LocalBroadcastManager> {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  public LocalBroadcastManagerFactory(AppModule component,
      Provider<Context> contextProvider) {
    this.component = component;
        this.contextProvider = contextProvider;
  }

  @Override
  public LocalBroadcastManager get() {
    return provideInstance(component,contextProvider.get());
  }

  public static LocalBroadcastManagerFactory create(AppModule component,
      Provider<Context> contextProvider) {
    return new LocalBroadcastManagerFactory(component,contextProvider);
  }

  public static LocalBroadcastManager provideInstance(AppModule component,
      Context context) {
    return Preconditions.checkNotNullFromProvides(component.provideLocalBroadcastManager( context));
  }
}
