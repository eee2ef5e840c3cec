/*
 * Stand-in for the IMA SDK, which no registry here serves: the event of an ads manager being
 * loaded. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
