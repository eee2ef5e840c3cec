/*
 * Builds the OkHttpClient by delegating to OkHttpModule.provideOkHttpClient with eight inputs: the
 * Application, a PersistentCookieJar, a SocketFactory, AppConfig, ConfigProvider, AuthInterceptor,
 * a ConfigItem and DevSettings. The providers are stored at construction and resolved only when
 * get() runs, once each per call. A null client from the module becomes a NullPointerException.
 * ConfigProvider and DevSettings match the types that ConfigProviderFactory and AppContextFactory
 * produce.
 */
package com.lanvonex.core.dagger.application;

import android.app.Application;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import app.devsettings.DevSettings;
import auth.AuthInterceptor;
import config.AppConfig;
import connection.ConfigProvider;
import app.common.ConfigItem;
import okhttp3.OkHttpClient;

import javax.net.SocketFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final OkHttpModule okHttpModule;

  private final Provider<Application> applicationProvider;

  private final Provider<PersistentCookieJar> cookieJarProvider;

  private final Provider<SocketFactory> socketFactoryProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<ConfigProvider> configProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<ConfigItem> preferencesProvider;

  private final Provider<DevSettings> appContextProvider;

  public OkHttpClientFactory(OkHttpModule okHttpModule, Provider<Application> applicationProvider,
      Provider<PersistentCookieJar> cookieJarProvider,
      Provider<SocketFactory> socketFactoryProvider, Provider<AppConfig> appConfigProvider,
      Provider<ConfigProvider> configProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<ConfigItem> preferencesProvider,
      Provider<DevSettings> appContextProvider) {
    this.okHttpModule = okHttpModule;
    this.applicationProvider = applicationProvider;
    this.cookieJarProvider = cookieJarProvider;
    this.socketFactoryProvider = socketFactoryProvider;
    this.appConfigProvider = appConfigProvider;
    this.configProvider = configProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.preferencesProvider = preferencesProvider;
    this.appContextProvider = appContextProvider;
  }

  public static OkHttpClientFactory create(OkHttpModule okHttpModule,
      Provider<Application> applicationProvider,
      Provider<PersistentCookieJar> cookieJarProvider,
      Provider<SocketFactory> socketFactoryProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<ConfigProvider> configProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<ConfigItem> preferencesProvider,
      Provider<DevSettings> appContextProvider) {
    return new OkHttpClientFactory(okHttpModule, applicationProvider, cookieJarProvider, socketFactoryProvider, appConfigProvider, configProvider, authInterceptorProvider, preferencesProvider, appContextProvider);
  }

  public static OkHttpClient provideOkHttpClient(OkHttpModule okHttpModule,
      Application application, PersistentCookieJar cookieJar, SocketFactory socketFactory,
      AppConfig appConfig, ConfigProvider configProvider, AuthInterceptor authInterceptor,
      ConfigItem preferences, DevSettings appContext) {
    // Parameter order is fixed by OkHttpModule.provideOkHttpClient, and each value is forwarded by
    // position without change, so the two lists must stay aligned.
    return Preconditions.checkNotNull(okHttpModule.provideOkHttpClient(application, cookieJar, socketFactory, appConfig, configProvider, authInterceptor, preferences, appContext));
  }

  @Override
  public OkHttpClient get() {
    // Arguments resolve left to right, starting with applicationProvider. If one provider throws,
    // the later ones, such as authInterceptorProvider, are not called and no client is built.
    return provideOkHttpClient(okHttpModule, applicationProvider.get(), cookieJarProvider.get(), socketFactoryProvider.get(), appConfigProvider.get(), configProvider.get(), authInterceptorProvider.get(), preferencesProvider.get(), appContextProvider.get());
  }
}
