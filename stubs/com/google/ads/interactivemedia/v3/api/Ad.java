/*
 * Stand-in for the IMA SDK, which no registry here serves: one ad of an ad break, with its id,
 * duration (seconds), whether it can be skipped, and its media's content type, bitrate (kbit/s)
 * and size. Only the members the app calls.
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
}
