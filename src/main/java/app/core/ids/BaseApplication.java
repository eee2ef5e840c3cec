/*
 * Sets up process-wide services when the application starts. These are a Dagger graph that injects
 * the fields below, the Fresco image pipeline and, behind a feature flag, Sentry error reporting.
 * onCreate builds and injects the component before the other steps, and every later step reads
 * injected fields, so the order of its calls matters. The image pipeline and onTrimMemory share
 * one trimmable registry, so memory pressure reported to the app reaches the image caches. The
 * class is abstract and also supplies the WorkManager configuration and the app preferences to
 * other components.
 */
package app.core.ids;

import android.app.ActivityManager;
import android.app.Application;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;

import app.common.Logger;
import app.config.AppConfigHelper;
import app.context.ContextWrapperProvider;
import app.devsettings.DevSettings;
import app.handler.AppHandler;
import memorycache.ActivityManagerCacheFactory;
import memorycache.TrimmableRegistry;
import app.network.NetworkStatus;
import app.startup.StartupHooks;

import com.lanvonex.android.coremodule.util.CompositeCrashLogger;
import com.lanvonex.android.coremodule.util.CrashLoggerHolder;
import com.lanvonex.core.dagger.application.AppComponent;
import com.lanvonex.core.dagger.application.AppContextModule;
import com.lanvonex.core.dagger.application.AppInjector;
import com.lanvonex.core.dagger.application.AppModule;
import com.lanvonex.core.tracking.TrackingHelper;
import com.lanvonex.tcf.TcfLifecycleObserver;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.Scope;
import io.sentry.android.core.SentryLogcatAdapter;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.util.Objects;

public abstract class BaseApplication extends Application implements Configuration.Provider, ContextWrapperProvider,
        com.lanvonex.core.dagger.application.ApplicationModule {
    /**
     * Registered with Fresco in initImagePipeline and trimmed in onTrimMemory, so both must use
     * this one instance for trimming to reach the caches.
     */
    private final TrimmableRegistry memoryEventHandler = new TrimmableRegistry();
    private static final String TAG = "c";
    /**
     * Package-private so Dagger field injection can set it; it stays null until injectComponent
     * runs.
     */
    AppPrefs preferences;
    /**
     * Protected and built lazily, so a subclass can assign a component before onCreate and
     * initComponent will keep it.
     */
    protected AppInjector daggerComponent;
    TrackingHelper analyticsTracker;
    ExtendedAppConfig configProvider;

    protected DevSettings featureFlags;
    CompositeCrashLogger utilHelper;
    StartupHooks startupHooks;
    NetworkStatus startupTasks;
    AppConfigHelper appConfigHelper;
    AppHandler unusedHandler;

    /**
     * Bitmap cache limits come from the ActivityManager service. The cast and requireNonNull make
     * startup fail at once if that service is missing. Fresco must be initialized before any image
     * is loaded.
     */
    private void initImagePipeline() {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this);
        builder.setMemoryTrimmableRegistry(this.memoryEventHandler);
        builder.setBitmapMemoryCacheParamsSupplier(new ActivityManagerCacheFactory((ActivityManager) Objects.requireNonNull(((ActivityManager) getSystemService("activity")))));
        Fresco.initialize(this, builder.build());
    }

    /**
     * Tags are set on the scope only after SentryAndroid.init has applied configureSentry. An
     * IllegalArgumentException from either call is caught and logged, so startup goes on without
     * error reporting.
     */
    private void initSentry() {
        try {
            SentryAndroid.init(this, (options) -> {
                configureSentry(options);
            });
            Sentry.configureScope(this::setSentryTags);
        } catch (IllegalArgumentException e) {
            SentryLogcatAdapter.d(TAG, "You need to set the SENTRY_DSN in your sentry.properties file");
        }

    }

    /**
     * True while the stored last version code is below 15004; onCreate then writes 15004, so the
     * check stays false on later starts.
     */
    private boolean needsUpgrade(AppPrefs preferences) {
        return preferences.getLastVersionCode() < 15004;
    }

    private static void configureSentry(SentryAndroidOptions options) {
        options.setEnvironment("release");
        options.setDsn("https://YOUR_SENTRY_PUBLIC_KEY@o0.ingest.sentry.io/0");
    }

    /**
     * Reads the injected config provider, so it needs injection done first. When the platform id
     * is "0169", the tenant tag is the package name plus a fixed suffix; otherwise it is the
     * package name alone.
     */
    private void setSentryTags(Scope scope) {
        if (this.getConfigProvider().getPlatformId().equals("0169")) {
            scope.setTag("tenant", this.getPackageName().concat(".amazon"));
        } else {
            scope.setTag("tenant", this.getPackageName());
        }
        scope.setTag("screenType", "uiMobile");
    }

    /**
     * Builds the component only when none exists, so repeated calls return the same graph.
     */
    protected void initComponent() {
        if (daggerComponent == null) {
            daggerComponent =
                    AppComponent.newBuilder().appModule(new AppModule(this)).appContextModule(new AppContextModule(this)).build();
        }
    }

    /**
     * Fills the package-private fields; getDaggerComponent makes sure the component exists before
     * inject is called.
     */
    protected void injectComponent() {
        getDaggerComponent().inject(this);
    }

    @Override
    @NonNull
    public Configuration getWorkManagerConfiguration() {
        // Default WorkManager configuration, with nothing set on the builder.
        return new Configuration.Builder().build();
    }

    public AppInjector getDaggerComponent() {
        initComponent();
        return daggerComponent;
    }

    public ExtendedAppConfig getConfigProvider() {
        return configProvider;
    }

    /**
     * Passes the injected crash logger to the holder; a call made before injection passes null.
     */
    void registerListener(CrashLoggerHolder listener) {
        listener.setCrashLogger(utilHelper);
    }

    @Override
    public void onCreate() {
        initComponent();
        super.onCreate();
        // Observing the process lifecycle means the observer sees the whole app move between
        // foreground and background, not a single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(TcfLifecycleObserver.INSTANCE);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Must come before every step below, since they read injected fields such as preferences,
        // appConfigHelper and startupTasks.
        injectComponent();
        CookieSyncManager.createInstance(this);
        // Copies the current configuration into preferences, so later readers of preferences see
        // it.
        preferences.setAppConfig(appConfigHelper.get());
        analyticsTracker.reportApplicationId("com.example.player");
        initImagePipeline();
        // Example: a stored version code of 15003 logs the message and is raised to 15004; at
        // 15004 or above nothing happens.
        if (needsUpgrade(preferences)) {
            Logger.d(TAG, "app upgrade detected, resetting start and end of epg available in provider");
            preferences.setLastVersionCode(15004);
        }
        // Written on every start, after the upgrade check has read the old version code.
        preferences.setLastStartTime(System.currentTimeMillis());
        startupTasks.init();
        startupHooks.run();
        // Sentry starts last and only when the injected flag allows it; setSentryTags depends on
        // the injection done above.
        if (featureFlags.isSentryEnabled()) {
            initSentry();
        }

    }

    // Maps Android trim levels to image cache trim types
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Android trim levels map as follows: 5 (running moderate), 10 (running low) and 40
        // (background) trigger the background low-memory trim. 15 (running critical) and 80
        // (complete) trigger the heap-limit trim. Any other level, such as 20 (UI hidden) or 60
        // (moderate), returns without trimming.
        if (level == 5 || level == 10) {
            this.memoryEventHandler.trimAll(com.facebook.common.memory.MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
        } else if (level == 15) {
            this.memoryEventHandler.trimAll(com.facebook.common.memory.MemoryTrimType.OnCloseToDalvikHeapLimit);
        } else if (level == 40) {
            this.memoryEventHandler.trimAll(com.facebook.common.memory.MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
        } else {
            if (level != 80) {
                return;
            }

            this.memoryEventHandler.trimAll(com.facebook.common.memory.MemoryTrimType.OnCloseToDalvikHeapLimit);
        }

    }

    /** The preferences the components built on the application's graph are given. */
    @Override
    public AppPrefs getAppPrefs() {
        // Returns the injected instance, which is null until onCreate has run injectComponent.
        return preferences;
    }
}
