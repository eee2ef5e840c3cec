/*
 * Supplies ad tracking as configuring functions. The payload function stamps app id and brand; the
 * data function sets flags and the app version, hands on a payload function and appends
 * interceptors; the ad event tracker is built from a data function. The returned lambdas run only
 * when invoked, and each run acts on the object passed to it.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import adtracking.AdEventTracker;
import ads.AdsConfig;
import app.common.ConfigItem;
import app.core.ids.ExtendedAppConfig;
import app.devsettings.DevSettings;
import com.lanvonex.ztracker.elvavia.ad.AdEventBuilder;
import com.lanvonex.ztracker.elvavia.ad.AdEventHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Interceptor;

/**
 * Supplies the ad event tracker and its settings.
 */
public class AdModule {

    /**
     * Builds a new tracker on every call; the graph's DoubleCheck is what keeps a single one.
     */
    AdEventTracker provideAdEventTracker(Context context, Function1<AdEventBuilder.AdEventData<Interceptor>, Unit> adEventHandler) {
        return new AdEventTracker(context, adEventHandler);
    }

    /**
     * The tracker records only when enabled; it names the app's version (the config entry's label),
     * and its uploads go through the developer settings' interceptors where they set any.
     */
    Function1<AdEventBuilder.AdEventData<Interceptor>, Unit> provideAdTracker(boolean adEnabled, ConfigItem preferences,
            Function1<AdEventHandler.AdEventPayload, Unit> adEventHandler, DevSettings appContext, AdsConfig adConfig) {
        // Runs against each data object passed in. Debug follows the developer settings' log
        // switch, and adConfig is not read inside the lambda.
        return data -> {
            data.setEnabled(adEnabled);
            data.setDebug(appContext.isLogEnabled());
            data.setAppVersion(preferences.getLabel());
            data.setPayload(adEventHandler);
            // Interceptors are appended after any already in the list, the authenticator before
            // the cache, and each is added only when set.
            if (appContext.getAuthenticator() != null) {
                data.getInterceptors().add(appContext.getAuthenticator());
            }
            if (appContext.getCache() != null) {
                data.getInterceptors().add(appContext.getCache());
            }
            return Unit.INSTANCE;
        };
    }

    Function1<AdEventHandler.AdEventPayload, Unit> provideAdTracker(ExtendedAppConfig appConfig) {
        // Reads app id and brand from the config on every invocation, so the current config values
        // are used each time.
        return payload -> {
            payload.setAppId(appConfig.getAppId());
            payload.setBrand(appConfig.getBrand());
            return Unit.INSTANCE;
        };
    }

    /**
     * The developer settings' override where one is set, else the config entry's state while the
     * variant tracks at all.
     */
    boolean isFeatureEnabled(ConfigItem config, DevSettings settings, ExtendedAppConfig appConfig) {
        Boolean override = settings.getFeatureOverride();
        // The ternary's type is boolean, so override is unboxed; the null check makes that safe.
        // For example, an override of false gives false whatever the config says, and with no
        // override an enabled config with tracking off also gives false.
        return override != null ? override : config.isEnabled() && appConfig.isTrackingEnabled();
    }
}
