/*
 * The availability check is a when whose order decides the result. A missing programme gives no
 * reason, and a missing channel gives Unavailable before anything else is asked, so even a
 * recorded programme without a channel is Unavailable. Live needs both a channel and the filter's
 * live check.
 */
package com.lanvonex.core.component.detail

import app.util.ProgramFilter
import channels.Channel2
import com.lanvonex.core.contentaggregation.AggregatedContent
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import progressmodel.ProgramProgress
import state.ViewState

/**
 * What a programme's detail offers to watch: why it cannot be watched (none when it can), whether
 * it can be watched live, and whether the detail is dimmed for it.
 */
class WatchButtonsStateUseCase(private val programFilter: ProgramFilter) {

    /**
     * The field names follow the detail screen's reading of them: [seriesInfo] is the reason the
     * programme cannot be watched, [favorite] whether it can be watched live, [enabled] whether
     * the detail is dimmed.
     */
    class WatchButtonsState(val seriesInfo: ViewState?, val favorite: Boolean, val enabled: Boolean)

    fun getState(
        programInfo: ProgramInfo?,
        recordingInfo: RecordingInfo?,
        channel: Channel2?,
        otherContent: ProgramBaseInfo?,
        aggregatedContent: List<AggregatedContent>,
        progress: ProgramProgress?
    ): WatchButtonsState {
        val live = channel != null && programFilter.isLive(programInfo)
        val availability: ViewState? = when {
            // Without a programme there is nothing to judge, so there is no reason and no dimming.
            programInfo == null -> null
            channel == null -> ViewState.Unavailable
            // A live programme, one still to come, a recorded one or a replayable one can be
            // watched (or waited for); so can a programme with available connected content.
            live || !programFilter.hasStarted(programInfo.startInMillis) -> null
            recordingInfo != null || programFilter.isReplayable(channel, programInfo) -> null
            aggregatedContent.any { it.availability is AggregatedContent.Availability.Available } -> null
            // Example: a past programme that is neither recorded nor replayable and has no
            // available connected content is Expired with a replayUntilInMillis of 1000, and
            // Unavailable with 0.
            programInfo.replayUntilInMillis > 0 -> ViewState.Expired
            else -> ViewState.Unavailable
        }
        /**
         * A null reason leaves the detail undimmed; any reason dims it.
         */
        return WatchButtonsState(availability, live, availability != null)
    }
}
