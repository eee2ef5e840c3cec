/*
 * Stand-in for the IMA SDK, which no registry here serves: the SDK settings, holding the language
 * ads are shown in. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public final class ImaSdkSettings {
    private String language = "en";

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
