package com.lanvonex.core.player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ads.AdsLoader;

/**
 * Holds an ExoStreamPlayer as a public field and hands the ads media source the player's current
 * ads loader.
 */
public final class AdsLoaderProvider implements AdsLoader.Provider {

    public final ExoStreamPlayer delegate;

    public AdsLoaderProvider(ExoStreamPlayer delegate) {
        this.delegate = delegate;
    }

    @Nullable
    @Override
    public AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return delegate.getAdsLoader();
    }

}
