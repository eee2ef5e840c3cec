package com.lanvonex.core.component.hub.series

/**
 * What is asked of an episode of a series' list.
 */
sealed class EpisodeAction(val episodeViewState: EpisodeViewState) {
    /** The episode was chosen to be watched. */
    class Play(episodeViewState: EpisodeViewState) : EpisodeAction(episodeViewState)
}
