/*
 * Names the pipAspectWidth and pipAspectHeight integer resources; Resources.getInteger turns each
 * id into its value.
 */
package app.core.ids;

import com.einsundeinstv.player.R;

/** Integer resource ids the code names by field. */
public final class IntIds {
    public static int pipAspectWidth = R.integer.pipAspectWidth;
    public static int pipAspectHeight = R.integer.pipAspectHeight;
}
