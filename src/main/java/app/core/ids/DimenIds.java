/*
 * Names the button size, button margin and series image height dimension ids; callers resolve them
 * to pixels through Resources.
 */
package app.core.ids;

import com.einsundeinstv.player.R;

/**
 * Dimension resource ids of the player's controls.
 */
public final class DimenIds {
    public static int BUTTON_SIZE = R.dimen.button_size;
    public static int BUTTON_MARGIN = R.dimen.button_margin;
    public static int seriesImageHeight = R.dimen.series_image_height;
}
