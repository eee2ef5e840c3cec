/*
 * Stand-in for the IMA SDK, which no registry here serves: an ad being played (its length in
 * seconds and its place in the pod). Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    double getDuration();

    AdPodInfo getAdPodInfo();
}
