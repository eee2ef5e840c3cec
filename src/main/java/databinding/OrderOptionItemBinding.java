/*
 * Holds the single text view of an order option row; either inflate ends in bind, which returns
 * the binding or throws naming the view it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.einsundeinstv.player.R;

/**
 * View binding of layout order_option_item, in the form the view binding compiler generates.
 */
public final class OrderOptionItemBinding {
    private final FrameLayout rootView;
    public final TextView optionText;

    private OrderOptionItemBinding(FrameLayout rootView, TextView optionText) {
        this.rootView = rootView;
        this.optionText = optionText;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static OrderOptionItemBinding inflate(LayoutInflater inflater) {
        // With no parent, nothing is attached and the root's layout params from the layout file
        // are not applied.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since the root is then added to it
     * directly.
     */
    public static OrderOptionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.order_option_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OrderOptionItemBinding bind(View rootView) {
        int id = R.id.option_text;
        TextView optionText = rootView.findViewById(id);
        if (optionText != null) {
            // The root must be a FrameLayout, or the cast throws.
            return new OrderOptionItemBinding((FrameLayout) rootView, optionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
