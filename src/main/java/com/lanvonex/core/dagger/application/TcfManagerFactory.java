/*
 * Provides the ConsentManager by passing a Context, a BaseConsentManager and SharedPreferences to
 * AppModule.provideTcfStore. The three providers are resolved in that order on each get() call,
 * and the module's result must be non-null.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvonex.tcf.BaseConsentManager;
import com.lanvonex.tcf.ConsentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TcfManagerFactory implements Factory<ConsentManager> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  private final Provider<BaseConsentManager> consentStoreProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public TcfManagerFactory(AppModule appModule, Provider<Context> contextProvider,
      Provider<BaseConsentManager> consentStoreProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
    this.consentStoreProvider = consentStoreProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static TcfManagerFactory create(AppModule appModule, Provider<Context> contextProvider,
      Provider<BaseConsentManager> consentStoreProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new TcfManagerFactory(appModule, contextProvider, consentStoreProvider, preferencesProvider);
  }

  public static ConsentManager provideTcfManager(AppModule appModule, Context context,
      BaseConsentManager consentStore, SharedPreferences preferences) {
    // checkNotNull throws NullPointerException if provideTcfStore returns null, so consumers of
    // ConsentManager never receive null from this factory.
    return Preconditions.checkNotNull(appModule.provideTcfStore(context, consentStore, preferences));
  }

  @Override
  public ConsentManager get() {
    // SharedPreferences is resolved last. An exception from contextProvider or
    // consentStoreProvider stops get() before SharedPreferences is requested.
    return provideTcfManager(appModule, contextProvider.get(), consentStoreProvider.get(), preferencesProvider.get());
  }
}
