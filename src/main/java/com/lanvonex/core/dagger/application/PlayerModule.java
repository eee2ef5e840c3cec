/*
 * Holds the application Context given to the constructor and builds the player's ad loader
 * factory, its playback settings cache and ExoPlayer's adaptive track selection factory. Each call
 * returns a new instance.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import app.core.ids.StreamSettingsCache;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.lanvonex.core.player.ImaAdsLoaderFactory;
import locale.LocaleProvider;

/**
 * Supplies the player's parts that are built from the application context alone.
 */
public class PlayerModule {

    /**
     * The same context is handed to every ImaAdsLoaderFactory this module creates.
     */
    private final Context context;

    public PlayerModule(Context context) {
        this.context = context;
    }

    ImaAdsLoaderFactory provideImaAdsLoaderFactory(LocaleProvider localeProvider) {
        return new ImaAdsLoaderFactory(context, localeProvider);
    }

    StreamSettingsCache providePlaybackSettings() {
        return new StreamSettingsCache();
    }

    AdaptiveTrackSelection.Factory provideTrackSelectionFactory() {
        return new AdaptiveTrackSelection.Factory();
    }
}
