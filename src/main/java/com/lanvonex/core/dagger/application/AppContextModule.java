/*
 * Keeps the application instance and builds its application-wide helpers: a config helper over the
 * config entry, a tracking helper over the set of trackers, one composite crash logger and the
 * startup hooks. The graph passes each method its inputs, and none of these methods reads the
 * stored application.
 */
package com.lanvonex.core.dagger.application;

import app.common.ConfigItem;
import app.config.AppConfigHelper;
import app.core.ids.BaseApplication;
import app.core.ids.ExtendedAppConfig;
import app.crashlog.CrashLoggerFactory;
import app.devsettings.DevSettings;
import app.handler.AppHandler;
import app.startup.StartupHooks;
import com.lanvonex.android.coremodule.util.CompositeCrashLogger;
import com.lanvonex.android.coremodule.util.CrashLogger;
import com.lanvonex.core.provider.AdIdHolder;
import com.lanvonex.core.tracking.FirebaseCrashlyticsWrapper;
import com.lanvonex.core.tracking.TrackingHandler;
import com.lanvonex.core.tracking.TrackingHelper;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * What the application itself is given at its start: its config entry, its trackers, its crash
 * loggers and the work that runs once when it starts.
 */
public class AppContextModule {
    private final BaseApplication application;

    public AppContextModule(BaseApplication application) {
        this.application = application;
    }

    AppConfigHelper provideAppConfigHelper(ConfigItem appConfig) {
        return new AppConfigHelper(appConfig);
    }

    /**
     * The helper gets the whole set of trackers the graph collects, so each tracking handler is
     * reached through this one helper.
     */
    TrackingHelper provideTrackingHelper(Set<TrackingHandler> trackers) {
        return new TrackingHelper(trackers);
    }

    CompositeCrashLogger provideCrashLogger(ExtendedAppConfig config, DevSettings devSettings,
            FirebaseCrashlyticsWrapper crashlytics) {
        // Two loggers go into a HashSet: the config-driven one and the one that is either Sentry
        // or a no-op. The set keeps no order, and it would merge the two if they were equal.
        Set<CrashLogger> crashLoggers = new HashSet<>(Arrays.asList(
                CrashLoggerFactory.INSTANCE.createCrashLogger(config, devSettings, crashlytics),
                CrashLoggerFactory.INSTANCE.createSentryOrNoOpLogger(devSettings)));
        // Callers get one composite, and it is built from that set.
        return CrashLoggerFactory.INSTANCE.createCompositeLogger(crashLoggers);
    }

    /**
     * The ad id is made once per start, before anything asks for it.
     */
    StartupHooks provideStartupHooks(AdIdHolder adIdHolder) {
        // The method reference is passed, not called, so generateAdId runs only when the hooks
        // invoke it, not while the module builds them.
        return new StartupHooks(adIdHolder::generateAdId);
    }

    AppHandler provideAppHandler() {
        // Each call makes a new handler.
        return new AppHandler();
    }
}
