package com.lanvonex.core.player;

import com.google.android.exoplayer2.source.ads.AdsLoader;

/**
 * Holds an ExoStreamPlayer as a public field; the provider contract itself is satisfied elsewhere
 * in the class.
 */
public final class AdsLoaderProvider implements AdsLoader.Provider {

    public final ExoStreamPlayer delegate;

    public AdsLoaderProvider(ExoStreamPlayer delegate) {
        this.delegate = delegate;
    }

}
