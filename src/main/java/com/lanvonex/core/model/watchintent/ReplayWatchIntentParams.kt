package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking

/**
 * Watching a programme that has started again (a replay): where to start after the padding,
 * whether from the programme's beginning and whether to play at once.
 */
class ReplayWatchIntentParams(
    val programInfo: ProgramInfo,
    override val trackingObject: Tracking.TrackingObject?,
    val startPositionAfterPadding: Long,
    val watchFromBeginning: Boolean,
    val playWhenReady: Boolean
) : WatchIntentParams(programInfo.id.toString(), startPositionAfterPadding)
