package app.core.ids;

import com.einsundeinstv.player.R;

/**
 * Colour resource ids the code names by field.
 */
public final class ColorIds {
    public static int textDisabled = R.color.text_disabled;
    public static int webViewBackground = R.color.webViewBackground;
    public static int channel_selected = R.color.channel_selected;
    public static int channel_default = R.color.channel_default;
    public static int guideBackground = R.color.guideBackground;
}
