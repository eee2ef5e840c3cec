/*
 * Keeps two boolean resource ids under constant names for callers that read them.
 */
package base;

import com.einsundeinstv.player.R;

/**
 * Boolean resources of the app.
 */
public final class ResourceIdsAppBooleans {
    public static final int useMaxInitialBitrate = R.bool.useMaxInitialBitrate;
    public static final int layoutAllowsMiniDetails = R.bool.layoutAllowsMiniDetails;
}
