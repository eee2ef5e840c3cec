/*
 * Provides DevSettings for Dagger by passing a provider-resolved Context to
 * AppModule.provideAppSettings.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import app.devsettings.DevSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppContextFactory implements Factory<DevSettings> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public AppContextFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static AppContextFactory create(AppModule appModule, Provider<Context> contextProvider) {
    return new AppContextFactory(appModule, contextProvider);
  }

  public static DevSettings provideAppContext(AppModule appModule, Context context) {
    // checkNotNull turns a null DevSettings from the module into a NullPointerException. A Context
    // is fetched from contextProvider on every get(), so whatever that binding returns is what the
    // module receives.
    return Preconditions.checkNotNull(appModule.provideAppSettings(context));
  }

  @Override
  public DevSettings get() {
    return provideAppContext(appModule, contextProvider.get());
  }
}
