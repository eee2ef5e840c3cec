/*
 * Holds typed references to the views of the fragment_search_results layout, and insists that both
 * children exist.
 */
package com.lanvonex.core.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.einsundeinstv.player.R;

/**
 * View binding of layout fragment_search_results, in the form the view binding compiler generates.
 */
public final class FragmentSearchResultsBinding {
    private final FrameLayout rootView;
    public final TextView emptyView;
    public final ExpandableListView resultsList;

    private FragmentSearchResultsBinding(FrameLayout rootView, TextView emptyView, ExpandableListView resultsList) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.resultsList = resultsList;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentSearchResultsBinding bind(View rootView) {
        // The variable id always holds the view being looked up, so the error names the first
        // missing one. For example, if empty_view is found but results_list is not, id is
        // R.id.results_list and the message carries that resource's name.
        int id = R.id.empty_view;
        TextView emptyView = rootView.findViewById(id);
        if (emptyView != null) {
            id = R.id.results_list;
            ExpandableListView resultsList = rootView.findViewById(id);
            if (resultsList != null) {
                return new FragmentSearchResultsBinding((FrameLayout) rootView, emptyView, resultsList);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
