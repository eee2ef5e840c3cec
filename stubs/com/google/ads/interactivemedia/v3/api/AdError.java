/*
 * Stand-in for the IMA SDK, which no registry here serves: an ad error with its code. Only the
 * members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    private final int errorCode;

    public AdError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Returns an int here; IMA's getErrorCode returns an AdErrorCode enum.
     */
    public int getErrorCode() {
        return errorCode;
    }
}
