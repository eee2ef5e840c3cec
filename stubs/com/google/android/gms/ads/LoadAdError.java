// Stand-in for Google Mobile Ads' LoadAdError (the SDK is not served here): why no ad loaded.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /** No ad network is reached here, so no request is ever filled. */
    public static final LoadAdError NO_FILL = new LoadAdError(3, "No fill");

    private LoadAdError(int code, String message) {
        super(code, message);
    }
}
