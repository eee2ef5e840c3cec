/*
 * Names the stream info label's string resource id under one constant.
 */
package app.core.ids;

import com.einsundeinstv.player.R;

/**
 * Resource ids of the player's stream info.
 */
public final class StreamInfoIds {
    public static int STREAM_INFO_LABEL = R.string.stream_info_label;
}
