/*
 * The length comes from the first non-null of the recording, the programme and the other content,
 * as end minus start in milliseconds. A zero or negative length returns null instead of dividing.
 */
package com.lanvonex.core.component.detail

import channels.Channel2
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import progressmodel.ProgramProgress

/**
 * How far a programme was watched (not live): the kept watch position as a fraction of the
 * recording's or, without one, the programme's (or other content's) length; null without a kept
 * position or a length.
 */
class NonLiveProgressPercentUseCase {

    fun getProgressPercent(
        progressItem: ProgramProgress?,
        programInfo: ProgramInfo?,
        recordingInfo: RecordingInfo?,
        otherContent: ProgramBaseInfo?,
        channel: Channel2?
    ): Float? {
        progressItem ?: return null
        val times: ProgramBaseInfo = recordingInfo ?: programInfo ?: otherContent ?: return null
        val length = times.endInMillis - times.startInMillis
        if (length <= 0) {
            return null
        }
        // Example: a position of 1,800,000 over a length of 3,600,000 gives 0.5; a position past
        // the end is clamped to 1, and a negative one to 0.
        return (progressItem.position.toFloat() / length).coerceIn(0f, 1f)
    }
}
