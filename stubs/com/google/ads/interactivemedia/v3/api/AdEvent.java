/*
 * Stand-in for the IMA SDK, which no registry here serves: an event of ad playback and its
 * listener. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    AdEventType getType();

    Ad getAd();

    Map<String, String> getAdData();

    enum AdEventType {
        LOADED,
        STARTED,
        FIRST_QUARTILE,
        MIDPOINT,
        THIRD_QUARTILE,
        COMPLETED,
        SKIPPED,
        CLICKED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        LOG
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
