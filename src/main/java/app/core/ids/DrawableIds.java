/*
 * Holds drawable resource ids in static int fields. Three are integer literals and two are read
 * from the generated R class.
 */
package app.core.ids;

import com.einsundeinstv.player.R;

public final class DrawableIds {
    public static int drawable_7f0e0001 = 2131623937;
    public static int drawable_7f0e0002 = 2131623938;
    public static int drawable_7f0e0003 = 2131623939;
    public static int highlightedBackground = R.drawable.highlighted_background;
    public static int buyButtonBackground = R.drawable.buy_button_background;
}
