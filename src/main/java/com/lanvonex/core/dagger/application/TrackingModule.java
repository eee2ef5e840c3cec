/*
 * Describes the tracking client's setup as two builder lambdas. The sender lambda fills a
 * SenderConfig.Builder from the app config, the device and the session. The HTTP lambda fills an
 * HttpConfig.Builder and passes the sender lambda on, and TrackingClient receives the HTTP lambda
 * together with the session manager. Nothing is read when the lambdas are created; each value is
 * taken when a builder is passed in.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import ads.AdsConfig;
import app.common.ConfigItem;
import app.core.ids.AppPrefs;
import app.core.ids.ExtendedAppConfig;
import app.devsettings.DevSettings;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.ztracker.elvavia.pa.HttpConfig;
import com.lanvonex.ztracker.elvavia.pa.SenderConfig;
import com.lanvonex.ztracker.elvavia.pa.TrackingClient;
import evsano.EvsaNoManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Interceptor;

/**
 * Supplies the tracking events' client and its sender and HTTP settings.
 */
public class TrackingModule {

    /**
     * The sender is the app (id, brand, version from the config entry's label), the device (its
     * type and model, the app's uuid) and the session's country; its events go through the
     * session's authorization.
     */
    Function1<SenderConfig.Builder, Unit> provideEventSender(ConfigItem config, ExtendedAppConfig appConfig,
            DeviceIdentifier deviceIdentifier, Interceptor authInterceptor, AppPrefs appPrefs, EvsaNoManager sessionManager) {
        return sender -> {
            sender.setAppId(appConfig.getAppId());
            sender.setBrand(appConfig.getBrand());
            sender.setAppVersion(config.getLabel());
            sender.setDeviceType(deviceIdentifier.getDeviceIdentifier());
            sender.setDeviceModel(deviceIdentifier.getDeviceModel());
            sender.setUuid(appPrefs.getUuid());
            // Passing a method reference means the country is read each time the sender asks for
            // it, so a later change of session country is picked up.
            sender.setSessionCountry(sessionManager::getCountry);
            // The interceptor is appended, so applying this lambda to the same builder twice adds
            // authInterceptor twice.
            sender.getInterceptors().add(authInterceptor);
            return Unit.INSTANCE;
        };
    }

    /**
     * The uploads go through the developer settings' interceptors where they set any.
     */
    Function1<HttpConfig.Builder<Interceptor>, Unit> provideHttpEventSink(boolean debugFlag, ConfigItem config,
            Function1<SenderConfig.Builder, Unit> sender, DevSettings appContext, AdsConfig adsConfig) {
        return http -> {
            http.setDebug(debugFlag);
            http.setAppVersion(config.getLabel());
            // The sender lambda is handed over without being invoked; the HttpConfig builder
            // decides when it runs.
            http.setSender(sender);
            // The developer interceptors are appended after whatever the builder already holds,
            // with the authenticator ahead of the cache interceptor.
            if (appContext.getAuthenticator() != null) {
                http.getInterceptors().add(appContext.getAuthenticator());
            }
            if (appContext.getCache() != null) {
                http.getInterceptors().add(appContext.getCache());
            }
            return Unit.INSTANCE;
        };
    }

    /**
     * The parameter named sender is the HTTP configuration lambda from provideHttpEventSink, not
     * the sender lambda.
     */
    TrackingClient provideTrackingClient(Context context, Function1<HttpConfig.Builder<Interceptor>, Unit> sender, EvsaNoManager sessionManager) {
        return new TrackingClient(context, sender, sessionManager);
    }
}
