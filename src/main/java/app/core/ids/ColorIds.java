package app.core.ids;

import com.einsundeinstv.player.R;

/**
 * Colour resource ids.
 */
public final class ColorIds {
    public static int channel_selected = R.color.channel_selected;
    public static int channel_default = R.color.channel_default;
}
