/*
 * Holds colour resource ids in static fields so code can refer to them by field; each value is
 * copied from the generated R class when ColorIds is first loaded. The fields hold ids, not
 * colours: a caller resolves them through a Context or Resources to get the colour value.
 */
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
    public static int highlightedTextColor = R.color.highlightedTextColor;
    public static int infoColor = R.color.infoColor;
    public static int purchasedColor = R.color.purchasedColor;
    public static int alertColor = R.color.alertColor;
    public static int buyButtonTextColor = R.color.buyButtonTextColor;
    public static int accent = R.color.accent;
}
