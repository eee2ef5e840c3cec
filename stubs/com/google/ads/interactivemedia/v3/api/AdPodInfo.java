/*
 * Stand-in for the IMA SDK, which no registry here serves: an ad's pod (its 1-based position in
 * the pod, the pod's ad count and longest length in seconds). Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    int getAdPosition();

    int getTotalAds();

    double getMaxDuration();
}
