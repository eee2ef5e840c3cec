package app.core.ids;

import com.einsundeinstv.player.R;

/**
 * Colour resource ids.
 */
public final class ColorIds {
    public static int textDisabled = R.color.text_disabled;
}
