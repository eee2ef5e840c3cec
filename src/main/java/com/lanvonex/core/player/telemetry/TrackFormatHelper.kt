package com.lanvonex.core.player.telemetry

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Tracks

/**
 * Finds the format the player selected among the tracks of one type.
 */
internal object TrackFormatHelper {
    fun getSelectedFormat(trackType: Int, tracks: Tracks): Format? {
        for (group in tracks.groups) {
            if (group.type != trackType) continue
            for (index in 0 until group.length) {
                if (group.isTrackSelected(index)) return group.getTrackFormat(index)
            }
        }
        return null
    }
}
