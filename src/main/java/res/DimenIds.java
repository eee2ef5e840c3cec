/*
 * Static holders of R.dimen ids for grid and filter layout; they hold resource ids, which must
 * still be resolved through Resources to get sizes.
 */
package res;

import com.einsundeinstv.player.R;

/**
 * Dimension resource ids of the hub's collections.
 */
public final class DimenIds {
    public static int gridItemWidth = R.dimen.grid_item_width;
    public static int gridItemSpacing = R.dimen.grid_item_spacing;
    public static int filterBarExtraHeight = R.dimen.filter_bar_extra_height;
    public static int extraInfoPadding = R.dimen.extra_info_padding;
}
