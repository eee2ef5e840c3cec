/*
 * Connects GuideFavoritesFragment's Butter Knife annotations to its inflated layout. The
 * constructor fills the empty-view field and sends clicks on the empty-state button to
 * clickAllChannelsButton. unbind clears both again.
 */
package com.lanvonex.mobile.components.guide;

import android.view.View;

import com.einsundeinstv.player.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GuideFavoritesFragment_ViewBinding implements Unbinder {
	private GuideFavoritesFragment target;

	private View emptyButton;

	public GuideFavoritesFragment_ViewBinding(final GuideFavoritesFragment target, View source) {
		this.target = target;

		// findRequiredView throws if the id is missing, and the quoted text names the field in
		// that error.
		target.favoritesEmptyView = Utils.findRequiredView(source, R.id.favorites_empty, "field 'favoritesEmptyView'");
		emptyButton = Utils.findRequiredView(source, R.id.empty_favorites_button, "method 'clickAllChannelsButton'");
		// The debouncing listener ignores rapid repeat clicks, so showAllChannels is not triggered
		// twice.
		emptyButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickAllChannelsButton();
			}
		});
	}

	@Override
	public void unbind() {
		GuideFavoritesFragment target = this.target;
		// The first unbind nulls target, so a second call fails here instead of silently doing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.favoritesEmptyView = null;

		emptyButton.setOnClickListener(null);
		emptyButton = null;
	}
}
