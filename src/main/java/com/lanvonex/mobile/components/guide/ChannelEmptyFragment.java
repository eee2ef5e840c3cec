/*
 * A guide screen for the case with no channels to show. It reuses GuideFragment's setup but keeps
 * its own title, asks the presenter for the compact layout, and reveals an empty view when
 * showEmpty is called. Its retry button calls back into the host activity, cast to ChannelListener
 * in onAttach. The listener is cleared in onDetach and the empty view in onDestroyView, so retry
 * taps and showEmpty only reach live objects between those lifecycle points.
 */
package com.lanvonex.mobile.components.guide;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lanvonex.mobile.components.channel.ChannelsFragment.ChannelListener;

import fragments.FragmentFactory;

import app.core.ids.ResourceIdsAppStrings;
import app.core.ids.ViewIds;

import injection.FragmentComponent;

public class ChannelEmptyFragment extends GuideFragment {

    private ChannelListener channelListener;
    private View emptyView;

    public static FragmentFactory createFragmentFactory() {
        // The factory's title id is the same one getTitleResId returns, so the drawer entry and
        // the toolbar agree.
        return new FragmentFactory(ResourceIdsAppStrings.channelEmptyTitle) {
            @Override
            public Fragment createFragment() {
                return new ChannelEmptyFragment();
            }
        };
    }

    /** The empty guide keeps its own title, the one its factory names, rather than the guide's. */
    @Override
    public int getTitleResId() {
        return ResourceIdsAppStrings.channelEmptyTitle;
    }

    /**
     * GuideFragment.onCreate passes this to presenter.initialize, so this screen always starts the
     * presenter in compact mode.
     */
    @Override
    boolean isCompactLayout() {
        return true;
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindViews(View root) {
        // The base class binds the spinner, web view, loading view and timeline first; skipping
        // this call would leave those fields unset for the inherited code.
        super.bindViews(root);
        emptyView = root.findViewById(ViewIds.emptyView);
        View retryButton = root.findViewById(ViewIds.retryButton);
        retryButton.setOnClickListener(this::onRetryClicked);
    }

    @Override
    protected void injectComponent(@NonNull FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity does not implement ChannelListener.
        channelListener = (ChannelListener) context;
    }

    @Override
    public void onDestroyView() {
        // Dropped before super so the fragment holds no reference to a destroyed view hierarchy.
        emptyView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        channelListener = null;
    }

    private void onRetryClicked(View v) {
        notifyRetry();
    }

    private void notifyRetry() {
        channelListener.retry();
    }

}
