/*
 * Names the is_tablet boolean resource id under a field name.
 */
package app.core.ids;

import com.einsundeinstv.player.R;

/**
 * Boolean resource ids.
 */
public final class BoolIds {
    public static int TABLET = R.bool.is_tablet;
}
