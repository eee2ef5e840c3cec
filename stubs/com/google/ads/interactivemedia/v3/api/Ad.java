/*
 * Stand-in for the IMA SDK, which no registry here serves: one ad of an ad break, with its id,
 * duration (seconds), whether it can be skipped, its media's content type, bitrate (kbit/s) and
 * size, and its place in the pod. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    String getAdId();

    double getDuration();

    boolean isSkippable();

    String getContentType();

    int getVastMediaBitrate();

    int getVastMediaWidth();

    int getVastMediaHeight();

    AdPodInfo getAdPodInfo();
}
