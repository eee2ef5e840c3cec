/*
 * Stand-in for the IMA SDK, which no registry here serves: the manager of the loaded ads, which
 * tells its listeners of ad events. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void addAdEventListener(AdEvent.AdEventListener adEventListener);
}
