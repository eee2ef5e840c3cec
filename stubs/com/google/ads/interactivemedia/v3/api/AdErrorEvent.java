/*
 * Stand-in for the IMA SDK, which no registry here serves: an ad error event and its listener.
 * Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    AdError getError();

    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
