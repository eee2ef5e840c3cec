/*
 * Stand-in for the IMA SDK, which no registry here serves: the ads loader's listener for loaded
 * ads managers. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdsLoader {
    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }
}
