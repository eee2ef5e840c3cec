/*
 * Names the avatar placeholder drawable's resource id for image loading.
 */
package app.core.ids;

import com.einsundeinstv.player.R;

/**
 * Drawables shown while an image has not been loaded.
 */
public final class Placeholders {
    public static int avatar = R.drawable.avatar_placeholder;
}
