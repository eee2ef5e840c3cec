/*
 * Translates ad type strings to placement names and tests those names. It also pulls the cid,
 * program id and tracking type from replay or recording sources; any other source gives null.
 */
package com.lanvonex.core.provider

import analytics.PlaybackTracking
import com.lanvonex.core.player.AbstractPlaybackSource
import playables.RecordingPlayer
import playables.ReplayPlayer

class AdTypeMapper {

    /**
     * Only the two known types map; anything else, including a placement name already mapped,
     * gives null.
     */
    fun toPlacement(adType: String): String? {
        return when (adType) {
            "bcff" -> "fast_forward"
            "preroll" -> "start"
            else -> null
        }
    }

    fun getStreamCid(streamSource: AbstractPlaybackSource): String? {
        return when (streamSource) {
            is ReplayPlayer -> streamSource.replay.cid
            is RecordingPlayer -> streamSource.recording.cid
            else -> null
        }
    }

    fun getProgramId(streamSource: AbstractPlaybackSource): Long? {
        return when (streamSource) {
            is ReplayPlayer -> streamSource.replay.id
            is RecordingPlayer -> streamSource.recording.id
            else -> null
        }
    }

    fun getRecordingType(streamSource: AbstractPlaybackSource): PlaybackTracking.Type? {
        return when (streamSource) {
            is ReplayPlayer -> PlaybackTracking.Type.REPLAY
            is RecordingPlayer -> PlaybackTracking.Type.RECORDING
            else -> null
        }
    }

    fun isFastForward(adType: String): Boolean {
        return adType == "fast_forward"
    }

    fun isStart(adType: String): Boolean {
        return adType == "start"
    }

    /**
     * Tests placement names, not raw types: "preroll" gives false here until toPlacement turns it
     * into "start".
     */
    fun isFastForwardOrStart(adType: String): Boolean {
        return isFastForward(adType) || isStart(adType)
    }
}
