/*
 * Stand-in for the IMA SDK, which no registry here serves: the factory of SDK objects. Only the
 * members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public final class ImaSdkFactory {
    private static ImaSdkFactory instance;

    private ImaSdkFactory() {
    }

    public static synchronized ImaSdkFactory getInstance() {
        if (instance == null) {
            instance = new ImaSdkFactory();
        }
        return instance;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }
}
