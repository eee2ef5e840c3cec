/*
 * Builds the backend networking from one base URL taken from ZapiUrlProvider. That URL feeds a
 * single Retrofit that uses Gson for bodies and RxJava 2 for calls, and every API interface is a
 * Retrofit proxy over that same instance, so all of them share its base URL, converters and HTTP
 * client. The OkHttpClient is also read back out of that Retrofit. The session manager and the
 * analytics tracker get a client and the URL or its provider directly, rather than through a
 * Retrofit interface.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvonex.core.component.external.ExternalComponent;
import com.lanvonex.core.component.progress.datasource.zapi.ZapiProgressService;
import com.lanvonex.core.epg.EpgService;
import com.lanvonex.core.provider.ZapiUrlProvider;
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider;

import api.ServiceApi;
import app.core.ids.BuildConfig;
import evsano.EvsaNoManager;
import network.ZapiErrorMapper;
import okhttp3.OkHttpClient;
import recorder.AnalyticsTracker;
import remote.NgApi;
import rest.EfApi;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import session.SessionManager;
import sessionconfig.SessionProvider;
import zapi.ZapiBaseUrl;

/**
 * Supplies the backend's Retrofit, the APIs made from it and the session manager, all at the base
 * URL that ZapiUrlProvider gives.
 */
public class NetworkModule {

    ZapiBaseUrl provideZapiBaseUrl(ZapiUrlProvider provider) {
        return new ZapiBaseUrl(provider.createDefaultHttpUrl());
    }

    /**
     * Interface paths resolve against converter.getUrl(), and Retrofit rejects a base URL whose
     * path does not end in a slash. The RxJava 2 adapter is what lets interfaces such as
     * EpgService return Single.
     */
    Retrofit provideRetrofit(OkHttpClient okHttpClient, ZapiBaseUrl converter, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(converter.getUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * The client that the Retrofit calls go through.
     */
    OkHttpClient okHttpClient(Retrofit retrofit) {
        // The cast holds because client(okHttpClient) makes that client the Retrofit's call
        // factory. Anyone asking for it this way gets the client the Retrofit calls run on, with
        // its cookie jar and interceptors.
        return (OkHttpClient) retrofit.callFactory();
    }

    ServiceHeaderProvider provideRetrofitService(Retrofit retrofit) {
        return retrofit.create(ServiceHeaderProvider.class);
    }

    EpgService provideEpgService(Retrofit retrofit, ServiceHeaderProvider retrofitService, ZapiErrorMapper bridge) {
        return retrofit.create(EpgService.class);
    }

    ZapiProgressService provideZapiProgressService(Retrofit retrofit) {
        return retrofit.create(ZapiProgressService.class);
    }

    ExternalComponent externalComponent(Retrofit retrofit) {
        return retrofit.create(ExternalComponent.class);
    }

    EfApi retrofitEf(Retrofit retrofit) {
        return retrofit.create(EfApi.class);
    }

    NgApi retrofitNg(Retrofit retrofit) {
        return retrofit.create(NgApi.class);
    }

    ServiceApi provideServiceApi(Retrofit retrofit) {
        return retrofit.create(ServiceApi.class);
    }

    SessionProvider provideSessionProvider() {
        // The brand is fixed by the build, so every session provider made here carries the same
        // value.
        return new SessionProvider(BuildConfig.BRAND);
    }

    EvsaNoManager provideSessionManager(Context context, SessionProvider sessionProvider,
                                        ZapiBaseUrl baseUrl, OkHttpClient okHttpClient) {
        // Callers that ask for EvsaNoManager get a SessionManager that reaches the base URL
        // through the given client.
        return new SessionManager(context, sessionProvider, baseUrl, okHttpClient);
    }

    AnalyticsTracker provideStreaming(OkHttpClient okHttpClient, ZapiUrlProvider zapiUrlProvider) {
        return new AnalyticsTracker(okHttpClient, zapiUrlProvider);
    }
}
