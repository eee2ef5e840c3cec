/*
 * Connects LivePreviewFragment's Butter Knife annotations to its layout. The constructor fills the
 * grid and empty-view fields and sends clicks on the empty-state button to clickAllChannelsButton.
 * unbind reverses all three.
 */
package com.lanvonex.mobile.components.livepreview;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.einsundeinstv.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LivePreviewFragment_ViewBinding implements Unbinder {
	private LivePreviewFragment target;

	private View emptyButton;

	public LivePreviewFragment_ViewBinding(final LivePreviewFragment target, View source) {
		this.target = target;

		// This throws if the view found under channels_gridview is not a GridView.
		target.gridView = Utils.findRequiredViewAsType(source, R.id.channels_gridview, "field 'gridView'", GridView.class);
		target.favoritesEmpty = Utils.findRequiredView(source, R.id.favorites_empty, "field 'favoritesEmpty'");
		emptyButton = Utils.findRequiredView(source, R.id.empty_favorites_button, "method 'clickAllChannelsButton'");
		// The debouncing listener ignores rapid repeat taps on the empty-state button.
		emptyButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickAllChannelsButton();
			}
		});
	}

	@Override
	public void unbind() {
		LivePreviewFragment target = this.target;
		// A second unbind fails here, because the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.gridView = null;
		target.favoritesEmpty = null;

		// Removing the listener stops the button from keeping a reference to the fragment after
		// unbind.
		emptyButton.setOnClickListener(null);
		emptyButton = null;
	}
}
