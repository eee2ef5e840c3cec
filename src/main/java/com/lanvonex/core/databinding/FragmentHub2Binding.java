/*
 * Holds typed references to the views of the fragment_hub2 layout, found once by bind from an
 * already inflated root. The nested empty state is wrapped in its own HubEmptyStateBinding.
 */
package com.lanvonex.core.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.einsundeinstv.player.R;
import com.lanvonex.core.component.recording.recordingnumber.RecordingNumberView;

/**
 * View binding of layout fragment_hub2, in the form the view binding compiler generates.
 */
public final class FragmentHub2Binding {
    private final FrameLayout rootView;
    public final HubEmptyStateBinding emptyState;
    public final ProgressBar loading;
    public final RecordingNumberView recordingNumberView;
    public final RecyclerView recyclerView;

    private FragmentHub2Binding(FrameLayout rootView, HubEmptyStateBinding emptyState, ProgressBar loading,
            RecordingNumberView recordingNumberView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.loading = loading;
        this.recordingNumberView = recordingNumberView;
        this.recyclerView = recyclerView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a FrameLayout, or the cast throws. The child lookups are not checked, so a
     * missing child leaves its field null. If empty_state is missing, HubEmptyStateBinding.bind
     * receives null and throws a NullPointerException on its own lookup.
     */
    public static FragmentHub2Binding bind(View rootView) {
        return new FragmentHub2Binding((FrameLayout) rootView,
                HubEmptyStateBinding.bind(rootView.findViewById(R.id.empty_state)),
                rootView.findViewById(R.id.loading),
                rootView.findViewById(R.id.recording_number_view),
                rootView.findViewById(R.id.recycler_view));
    }
}
