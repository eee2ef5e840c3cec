/*
 * Assembles the one OkHttpClient from a default socket factory, a cookie jar backed by the
 * Context, the auth interceptor and AppConfig, which is built around the Gson error mapper and
 * acts as an interceptor. The developer settings may add up to two more interceptors. Every
 * provider here returns a new instance on each call.
 */
package com.lanvonex.core.dagger.application;

import android.app.Application;
import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.gson.Gson;

import app.common.ConfigItem;
import app.devsettings.DevSettings;
import auth.AuthInterceptor;
import config.AppConfig;
import connection.ConfigProvider;
import network.ZapiErrorMapper;
import okhttp3.OkHttpClient;

import javax.net.SocketFactory;

/**
 * Supplies the HTTP client that every backend call goes through, and the parts it is built from.
 */
public class OkHttpModule {

    SocketFactory provideSocketFactory() {
        return SocketFactory.getDefault();
    }

    PersistentCookieJar provideCookieJar(Context context) {
        return new PersistentCookieJar(context);
    }

    ZapiErrorMapper createBridge(Gson gson) {
        return new ZapiErrorMapper(gson);
    }

    ConfigProvider provideConfigProvider() {
        return new ConfigProvider();
    }

    AppConfig provideAppConfig(ZapiErrorMapper errorMapper) {
        return new AppConfig(errorMapper);
    }

    AuthInterceptor provideAuthInterceptor(ConfigItem config) {
        return new AuthInterceptor(config);
    }

    /**
     * The session lives in the cookie jar; the dev settings' interceptors, when set, come after the
     * app's own.
     */
    OkHttpClient provideOkHttpClient(Application application, PersistentCookieJar cookieJar,
                                     SocketFactory socketFactory, AppConfig appConfig,
                                     ConfigProvider configProvider, AuthInterceptor authInterceptor,
                                     ConfigItem preferences, DevSettings appContext) {
        // OkHttp runs application interceptors in the order they are added, so authInterceptor
        // handles each request before appConfig, and both run before the developer authenticator.
        // Each of them runs once per call, even across redirects and retries.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .socketFactory(socketFactory)
                .addInterceptor(authInterceptor)
                .addInterceptor(appConfig);
        if (appContext.getAuthenticator() != null) {
            builder.addInterceptor(appContext.getAuthenticator());
        }
        if (appContext.getCache() != null) {
            // As a network interceptor, getCache sees each request as it actually goes to the
            // network, once per redirect or retry.
            builder.addNetworkInterceptor(appContext.getCache());
        }
        return builder.build();
    }
}
