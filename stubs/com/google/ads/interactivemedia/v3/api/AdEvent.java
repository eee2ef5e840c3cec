/*
 * Stand-in for the IMA SDK, which no registry here serves: an event of ad playback and its
 * listener. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
