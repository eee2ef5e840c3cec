/*
 * Supplies SharedPreferences from AppModule.provideSharedPreferences for the injected Context,
 * resolving the Context and calling the module on every get(). The static provideInstance does the
 * same for a Context already in hand, and both paths throw NullPointerException if the module
 * returns null.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(component, contextProvider.get());
  }

  public static SharedPreferencesFactory create(AppModule component,
      Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(component, contextProvider);
  }

  public static SharedPreferences provideInstance(AppModule component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.provideSharedPreferences(context));
  }
}
