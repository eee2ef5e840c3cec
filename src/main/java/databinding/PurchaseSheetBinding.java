/*
 * Holds the views of the purchase sheet: the season title, the episode info and the container that
 * the option rows go into. inflate creates the layout under an optional parent and ends in bind.
 * bind looks up each view in order and either returns the binding or throws, naming the first id
 * it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.einsundeinstv.player.R;

/**
 * View binding of layout purchase_sheet, in the form the view binding compiler generates.
 */
public final class PurchaseSheetBinding {
    private final LinearLayout rootView;
    public final TextView episodeInfo;
    public final LinearLayout optionsContainer;
    public final TextView seasonTitle;

    private PurchaseSheetBinding(LinearLayout rootView, TextView episodeInfo,
            LinearLayout optionsContainer, TextView seasonTitle) {
        this.rootView = rootView;
        this.episodeInfo = episodeInfo;
        this.optionsContainer = optionsContainer;
        this.seasonTitle = seasonTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PurchaseSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; adding happens below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.purchase_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PurchaseSheetBinding bind(View rootView) {
        // id tracks the current lookup so the thrown message names the view that failed. For
        // example, it names options_container when episode_info is found but options_container is
        // not.
        int id = R.id.episode_info;
        TextView episodeInfo = rootView.findViewById(id);
        if (episodeInfo != null) {
            id = R.id.options_container;
            LinearLayout optionsContainer = rootView.findViewById(id);
            if (optionsContainer != null) {
                id = R.id.season_title;
                TextView seasonTitle = rootView.findViewById(id);
                if (seasonTitle != null) {
                    // The root must be a LinearLayout, or the cast throws.
                    return new PurchaseSheetBinding((LinearLayout) rootView, episodeInfo, optionsContainer, seasonTitle);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
