/*
 * Builds the session service from its collaborators and supplies the cleaners it calls on reset or
 * logout. These are a cache cleaner for channels, guide and images, a session cleaner that empties
 * recordings, a playlist cache, a channel manager, a provider reset and a consents manager. The
 * channel manager reaches the session service through a Provider, because the session service
 * itself takes the channel manager, and a direct dependency would form a cycle. The cleaners keep
 * the Context they are given and use it only when called.
 */
package com.lanvonex.core.dagger.application;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lanvonex.android.iab.purchase.PurchaseService;
import com.lanvonex.core.component.channel.ChannelManager;
import com.lanvonex.core.component.consents.ConsentsManager;
import com.lanvonex.core.component.login.LoginManager;
import com.lanvonex.core.component.recording.RecordingListener;
import com.lanvonex.core.epg.EpgCache;
import com.lanvonex.core.epg.EpgChannelSource;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.prefs.AppPreferences;
import com.lanvonex.core.prefs.LoginPreferences;
import com.lanvonex.core.provider.ChannelCache;
import com.lanvonex.core.provider.ProviderReset;
import com.lanvonex.core.provider.RecordingCache;
import com.lanvonex.core.provider.ThreadScheduler;
import com.lanvonex.core.service.ZapiService;
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider;
import com.lanvonex.core.service.retrofit.SessionService;
import com.lanvonex.core.tracking.TrackingHelper;

import advertising.TokenRequester;
import app.core.ids.AppPrefs;
import app.core.ids.ExtendedAppConfig;
import app.core.ids.StreamSettingsCache;
import app.util.CacheCleaner;
import app.util.CookieSynchronizer;
import app.util.PlaylistCache;
import app.util.SessionCleaner;
import channel.ChannelFieldProvider;
import evsano.EvsaNoManager;
import locale.LocaleProvider;
import network.ZapiErrorMapper;
import platform.IntentBroadcaster;
import recorder.CleanupManager;

/**
 * The session service that the login screens and the session's callers share, with the local
 * stores it empties when the data is reset or the user logs out.
 */
public class LoginModule {

    SessionService provideSessionService(Context context, ServiceHeaderProvider sessionRepository,
            AppPrefs appPrefs, AppPreferences appPreferences, EpgChannelSource epgChannelSource,
            CacheCleaner cacheCleaner, SessionCleaner sessionCleaner, TrackingHelper tracker,
            IntentBroadcaster intentBroadcaster, ThreadScheduler threadScheduler,
            ExtendedAppConfig extendedAppConfig, TokenRequester tokenRequester,
            ProviderReset providerReset, DeviceIdentifier deviceIdentifier,
            LocaleProvider localeProvider, LoginPreferences loginPreferences,
            ConsentsManager consentsManager, ZapiErrorMapper errorMapper,
            StreamSettingsCache streamSettingsCache, LoginManager loginManager,
            ChannelFieldProvider channelFieldProvider, ChannelManager channelManager,
            EpgCache epgCache, PlaylistCache playlistCache, PurchaseService purchaseService,
            CookieSynchronizer cookieSynchronizer, RecordingListener recordingListener,
            EvsaNoManager evsaNoManager, CleanupManager cleanupManager,
            ZapiService.FavoriteStore favoriteStore) {
        // Every input goes straight to the constructor in declared order, so adding a collaborator
        // means changing this parameter list and that constructor together.
        return new SessionService(context, sessionRepository, appPrefs, appPreferences,
                epgChannelSource, cacheCleaner, sessionCleaner, tracker, intentBroadcaster,
                threadScheduler, extendedAppConfig, tokenRequester, providerReset, deviceIdentifier,
                localeProvider, loginPreferences, consentsManager, errorMapper,
                streamSettingsCache, loginManager, channelFieldProvider, channelManager, epgCache,
                playlistCache, purchaseService, cookieSynchronizer, recordingListener, evsaNoManager,
                cleanupManager, favoriteStore);
    }

    PurchaseService providePurchaseService(Application application) {
        // The service comes from its own factory and is built on the Application, not on a plain
        // Context.
        return PurchaseService.Factory.create(application);
    }

    /**
     * The channel list and its metadata, the stored guide and the images in memory and on disk.
     */
    CacheCleaner provideCacheCleaner(Context context, EpgChannelSource epgChannelSource) {
        return new CacheCleaner() {
            @Override
            public void clearChannelCache() {
                // The channel list and its metadata are cleared by separate calls, so both are
                // needed to empty the channel cache.
                ChannelCache.clear(context);
                ChannelCache.clearMetadata(context);
            }

            @Override
            public void clearEpgCache() {
                // blockingAwait holds the calling thread until the guide's clear completes and
                // rethrows its error, so the guide is empty when this returns.
                epgChannelSource.clear().blockingAwait();
            }

            @Override
            public void clearImageCache() {
                // The pipeline is fetched only after Fresco has started, so nothing is cleared if
                // Fresco was never initialized.
                if (Fresco.hasBeenInitialized()) {
                    Fresco.getImagePipeline().clearCaches();
                }
            }
        };
    }

    /**
     * The user's recordings are the user data this device keeps; playback positions, history and
     * settings live on the backend with the account.
     */
    SessionCleaner provideSessionCleaner(Context context) {
        return new SessionCleaner() {
            @Override
            public void clearUserData() {
                // Removes the recordings stored for this context.
                RecordingCache.clear(context);
            }

            // These three calls return at once and change nothing on the device.
            @Override
            public void clearPlaybackData() {
            }

            @Override
            public void clearHistory() {
            }

            @Override
            public void clearSettings() {
            }
        };
    }

    /**
     * The stored playlist answer goes with the session it came from.
     */
    PlaylistCache providePlaylistCache(Context context) {
        return new PlaylistCache() {
            @Override
            public void clear() {
                // Clears only the channel metadata. The cache cleaner's channel clear removes this
                // metadata as well as the list.
                ChannelCache.clearMetadata(context);
            }
        };
    }

    /**
     * The user's channels are the session's playlist: refreshed by loading it again.
     */
    ChannelManager provideChannelManager(javax.inject.Provider<SessionService> sessionService) {
        return new ChannelManager() {
            @Override
            public void refresh() {
                // The Provider is read at call time, when the session service already exists, so
                // this does not recurse into building it.
                sessionService.get().refreshChannels();
            }
        };
    }

    ProviderReset provideProviderReset(EpgCache epgCache) {
        // The method reference is bound to this EpgCache, so resetting the provider refreshes that
        // guide cache.
        return epgCache::refresh;
    }

    /**
     * The consent choices are the device's (TCF), not the account's: they stay.
     */
    ConsentsManager provideConsentsManager() {
        return new ConsentsManager() {
            @Override
            public void clear() {
            }
        };
    }
}
