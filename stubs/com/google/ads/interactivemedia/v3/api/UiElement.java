/*
 * Stand-in for the IMA SDK, which no registry here serves: the ad UI elements the SDK may show
 * over an ad. Only the members the app calls (the app shows none).
 */
package com.google.ads.interactivemedia.v3.api;

/**
 * IMA's enum has AD_ATTRIBUTION and COUNTDOWN.
 */
public enum UiElement {
}
