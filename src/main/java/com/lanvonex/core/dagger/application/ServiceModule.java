/*
 * Holds construction methods that turn already-resolved dependencies into service objects:
 * billing, cast playback and session control, subtitles, feature flags, EPG data, login, app
 * restart and messages. Each method is an instance method that returns a new object per call.
 * PurchaseServiceFactory shows how such methods are reached: a factory keeps the module and calls
 * it from get(). Several methods return a concrete class under an interface or base type, so
 * consumers depend only on that type. The restart action goes through the private restartApp
 * helper, which relaunches the process into MainActivity.
 */
package com.lanvonex.core.dagger.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.core.ids.ExtendedAppConfig;
import channel.ChannelFieldProvider;
import channel.ChannelSource;
import channelinfo.ChannelInfoRepository;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.lanvonex.android.coremodule.util.EdgeTimer;
import com.lanvonex.android.iab.purchase.PurchaseService;
import com.lanvonex.core.cast.CastManager;
import com.lanvonex.core.cast.CastPlayableInfoFactory;
import com.lanvonex.core.cast.CastSessionController;
import com.lanvonex.core.cast.EasyCastSessionController;
import com.lanvonex.core.cast.MediaLoadRequestProvider;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.component.login.LoginManager;
import com.lanvonex.core.component.progress.usecase.WatchProgressUseCase;
import com.lanvonex.core.epg.EpgChannelSource;
import com.lanvonex.core.epg.EpgProgramSource;
import com.lanvonex.core.epg.WatchTimeTracker;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.provider.SubtitleRepository;
import com.lanvonex.core.provider.TimeSource;
import com.lanvonex.core.provider.ToastPresenter;
import com.lanvonex.easycast.EasyCastConnector;
import com.lanvonex.easycast.EasyCastManager;
import com.lanvonex.mobile.MainActivity;
import com.lanvonex.mobile.cast.CastPlaybackController;
import com.lanvonex.mobile.cast.CastWatchIntentLauncher;
import app.util.ZapiImageUrlFactory;
import devicestore.DeviceStore;
import epgdata.EpgRepository;
import featureflags.AppConfigFeatureFlags;
import features.FeatureFlags;
import json.GsonProvider;
import app.network.NetworkStatus;
import time.Clock;
import providers.MessagePresenter;
import app.strings.StringProvider;
import recorder.AnalyticsTracker;
import restart.AppRestarter;
import evsano.EvsaNoManager;
import subtitles.SubtitleManager;

/**
 * The class is not final and holds no state. Its methods are package-private, so only code in this
 * package, such as the factories, can call them.
 */
public class ServiceModule {
    /**
     * Restarts the whole process and opens MainActivity as the first screen afterwards.
     */
    private static void restartApp(Context context) {
        ProcessPhoenix.triggerRebirth(context, new Intent(context, MainActivity.class));
    }

    /**
     * Billing setup is left entirely to PurchaseService.Factory; this method only forwards the
     * Application.
     */
    PurchaseService providePurchaseService(Application application) {
        return PurchaseService.Factory.create(application);
    }

    /**
     * Takes twenty collaborators and passes them to the CastPlaybackController constructor in the
     * same order. easyCastManagerProvider arrives as a Provider, so no EasyCastManager is created
     * here and the controller decides when to call get().
     */
    CastPlaybackController provideCastPlaybackController(
        Context context, GsonProvider gsonProvider, ExtendedAppConfig extendedAppConfig,
        ChannelInfoRepository channelInfoRepository,
        Clock clock,
        EdgeTimer edgeTimer,
        ChannelSource.Factory sourceFactory,
        ZapiImageUrlFactory zapiImageUrlFactory,
        ChannelFieldProvider channelFieldProvider,
        ChannelLogoUriFactory channelLogoUriFactory,
        TimeSource timeSource,
        javax.inject.Provider<EasyCastManager> easyCastManagerProvider,
        EvsaNoManager sessionManager,
        CastManager castManager,
        MediaLoadRequestProvider mediaLoadRequestProvider,
        CastWatchIntentLauncher intentLauncher,
        DeviceStore deviceStore,
        CastPlayableInfoFactory castPlayableInfoFactory,
        WatchProgressUseCase watchProgressUseCase,
        DeviceIdentifier deviceIdentifier
    ) {
        return new CastPlaybackController(context, gsonProvider, extendedAppConfig, channelInfoRepository, clock, edgeTimer, sourceFactory, zapiImageUrlFactory, channelFieldProvider, channelLogoUriFactory, timeSource, easyCastManagerProvider, sessionManager, castManager, mediaLoadRequestProvider, intentLauncher, deviceStore, castPlayableInfoFactory, watchProgressUseCase, deviceIdentifier);
    }

    /**
     * Returns an EasyCastSessionController typed as CastSessionController, so changing the
     * implementation means changing only this line.
     */
    CastSessionController provideCastSessionController(EasyCastConnector easyCastConnector) {
        return new EasyCastSessionController(easyCastConnector);
    }

    /**
     * A new SubtitleManager is created on every call, with the context, repository, EvsaNoManager
     * and network status passed in unchanged.
     */
    SubtitleManager provideSubtitleManager(
        Context context, SubtitleRepository subtitleRepository, EvsaNoManager sessionManager, NetworkStatus networkStatus
    ) {
        return new SubtitleManager(context, subtitleRepository, sessionManager, networkStatus);
    }

    /**
     * Feature flags are read from ExtendedAppConfig through AppConfigFeatureFlags; consumers see
     * only the FeatureFlags interface.
     */
    FeatureFlags provideFeatureFlags(ExtendedAppConfig extendedAppConfig) {
        return new AppConfigFeatureFlags(extendedAppConfig);
    }

    EpgRepository provideEpgRepository(
        EpgProgramSource epgProgramSource,
        WatchTimeTracker watchTimeTracker, EpgChannelSource epgChannelSource
    ) {
        // The constructor takes the channel source first, unlike this method's parameters; the
        // fourth argument comes from kotlinx.coroutines.Dispatchers.getIO().
        return new EpgRepository(epgChannelSource, epgProgramSource, watchTimeTracker, kotlinx.coroutines.Dispatchers.getIO());
    }

    /**
     * Resetting and clearing the login state do nothing here.
     */
    LoginManager provideLoginManager() {
        // No-op implementation.
        return new LoginManager() {
            @Override
            public void reset() {
            }

            @Override
            public void clear() {
            }
        };
    }

    /**
     * The lambda captures the context now but restarts nothing until the returned action is run,
     * and each run triggers a fresh restart.
     */
    AppRestarter.RestartAction provideRestartAction(Context context) {
        return () -> restartApp(context);
    }

    /**
     * Messages are shown by ToastPresenter, which receives the string provider and analytics
     * tracker along with the context.
     */
    MessagePresenter provideMessagePresenter(Context context, StringProvider stringProvider, AnalyticsTracker analyticsTracker) {
        return new ToastPresenter(context, stringProvider, analyticsTracker);
    }
}
