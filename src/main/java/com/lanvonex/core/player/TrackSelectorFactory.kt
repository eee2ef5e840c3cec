/*
 * Creates a new DefaultTrackSelector on each call, every one built from the same context and the
 * same injected adaptive track selection factory.
 */
package com.lanvonex.core.player

import android.content.Context
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

class TrackSelectorFactory(
    private val context: Context,
    private val adaptiveTrackSelectionFactory: AdaptiveTrackSelection.Factory
) {
    fun createTrackSelector(): DefaultTrackSelector {
        return DefaultTrackSelector(context, adaptiveTrackSelectionFactory)
    }
}
