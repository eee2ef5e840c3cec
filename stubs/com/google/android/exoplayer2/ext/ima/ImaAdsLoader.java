/*
 * Stand-in for ExoPlayer's IMA extension, which no registry here serves (nor the IMA SDK it
 * drives): an ads loader built from the app's IMA settings and listeners. Without the SDK no ad tag
 * can be requested, so start() reports the ad load failure and an ad playback state without ads,
 * and the content plays on. Only the members the app calls.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource.AdLoadException;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public final class ImaAdsLoader implements AdsLoader {

    public static final class Builder {
        private final Context context;
        @Nullable private ImaSdkSettings imaSdkSettings;
        @Nullable private List<String> adMediaMimeTypes;
        @Nullable private AdEvent.AdEventListener adEventListener;
        @Nullable private AdErrorEvent.AdErrorListener adErrorListener;
        @Nullable private Set<UiElement> adUiElements;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            this.imaSdkSettings = imaSdkSettings;
            return this;
        }

        public Builder setAdMediaMimeTypes(List<String> adMediaMimeTypes) {
            this.adMediaMimeTypes = adMediaMimeTypes;
            return this;
        }

        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            this.adErrorListener = adErrorListener;
            return this;
        }

        public Builder setAdUiElements(Set<UiElement> adUiElements) {
            this.adUiElements = adUiElements;
            return this;
        }

        /**
         * Ignores every setting and listener given to the builder, so the ad event and ad error
         * listeners are never called. ExoPlayer's builder passes these to the IMA SDK.
         */
        public ImaAdsLoader build() {
            return new ImaAdsLoader();
        }
    }

    @Nullable private Player player;

    private ImaAdsLoader() {
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    /**
     * Skips the ad that is playing. Without the SDK no ad ever plays, so there is nothing to skip.
     */
    public void skipAd() {
    }

    @Override
    public void release() {
        player = null;
    }

    /**
     * Ignores the content types, which ExoPlayer's loader records for the ads it requests.
     */
    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
        eventListener.onAdLoadError(
                AdLoadException.createForAllAds(new IOException("No IMA SDK to request " + adTagDataSpec.uri)),
                adTagDataSpec);
    }

    /**
     * Does nothing in this stub; ExoPlayer's loader removes this event listener here and stops its
     * ad playback.
     */
    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   IOException exception) {
    }
}
