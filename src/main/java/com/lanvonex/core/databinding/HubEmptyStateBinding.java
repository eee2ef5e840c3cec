/*
 * Holds typed references to the views of the hub_empty_state layout, whose root is the scroll view
 * itself.
 */
package com.lanvonex.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.einsundeinstv.player.R;

/**
 * View binding of layout hub_empty_state, in the form the view binding compiler generates.
 */
public final class HubEmptyStateBinding {
    private final ScrollView rootView;
    public final Button emptyStateButton;
    public final ImageView emptyStateImageView;
    public final ScrollView emptyStateScroll;
    public final TextView emptyStateText;
    public final TextView emptyStateTitle;

    private HubEmptyStateBinding(ScrollView rootView, Button emptyStateButton, ImageView emptyStateImageView,
            ScrollView emptyStateScroll, TextView emptyStateText, TextView emptyStateTitle) {
        this.rootView = rootView;
        this.emptyStateButton = emptyStateButton;
        this.emptyStateImageView = emptyStateImageView;
        this.emptyStateScroll = emptyStateScroll;
        this.emptyStateText = emptyStateText;
        this.emptyStateTitle = emptyStateTitle;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static HubEmptyStateBinding bind(View rootView) {
        // The root is the scroll view, so rootView and emptyStateScroll are the same object. A
        // root that is not a ScrollView throws ClassCastException. The children are not checked,
        // so a missing one leaves its field null.
        ScrollView scroll = (ScrollView) rootView;
        return new HubEmptyStateBinding(scroll,
                rootView.findViewById(R.id.empty_state_button),
                rootView.findViewById(R.id.empty_state_image_view),
                scroll,
                rootView.findViewById(R.id.empty_state_text),
                rootView.findViewById(R.id.empty_state_title));
    }
}
