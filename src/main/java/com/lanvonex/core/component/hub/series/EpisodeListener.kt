/*
 * Callback for episode list events. Implementers must handle recording-state changes and actions;
 * row selection has an empty default.
 */
package com.lanvonex.core.component.hub.series

import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.tracking.Tracking

/**
 * Told what happens to the episodes of a series' list: one chosen, its recording state changed, an
 * action asked of it.
 */
interface EpisodeListener {
    /** A row of the list was chosen; hosts that act on episodes through their actions need not hear it. */
    fun onEpisodeSelected(episodeViewState: EpisodeViewState) {}

    /**
     * Receives the episode as the list held it, together with its new recording state;
     * SeriesPresenter.updateEpisodeState takes the same pair.
     */
    fun onEpisodeRecordingStateChanged(episodeViewState: EpisodeViewState, recordingViewState: RecordingViewState)

    /**
     * The tracking object travels with the action so the handler can attribute it.
     */
    fun onEpisodeAction(episodeAction: EpisodeAction, trackingObject: Tracking.TrackingObject)
}
