// Stand-in for Google Mobile Ads' AdSize (the SDK is not served here): an ad's width and height in dp.
package com.google.android.gms.ads;

public final class AdSize {
    /** No valid size. */
    public static final AdSize INVALID = new AdSize(0, 0);
    /** As wide as its container, as high as the ad's content (-1 marks both). */
    public static final AdSize FLUID = new AdSize(-1, -1);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }
}
