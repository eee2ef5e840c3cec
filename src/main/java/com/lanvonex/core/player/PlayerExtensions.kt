/*
 * Kotlin extensions on ExoPlayer types: one lists the supported tracks of a given type, and one
 * reports whether the current tracks include any video.
 */
package com.lanvonex.core.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Tracks
import com.lanvonex.core.model.MediaTrack

/**
 * Keeps only groups of the requested type and, within them, only supported tracks. Each MediaTrack
 * gets its format, the index of that format in the raw track group, the group id, and whether it
 * is selected. Example: an audio group of three whose second track is unsupported yields tracks at
 * indices 0 and 2. No matching groups gives an empty list.
 */
fun Tracks.getMediaTracks(trackType: @C.TrackType Int): List<MediaTrack> =
    this.groups.fold(mutableListOf()) { acc, trackGroup ->
        val rawTrackGroup = trackGroup.mediaTrackGroup
        if (trackGroup.type == trackType) {
            if (trackGroup.length > 0) {
                for (trackIndex in 0 until trackGroup.length) {
                    if (trackGroup.isTrackSupported(trackIndex)) {
                        acc.add(
                            MediaTrack(
                                trackGroup.getTrackFormat(trackIndex),
                                rawTrackGroup.indexOf(trackGroup.getTrackFormat(trackIndex)),
                                rawTrackGroup.id
                            ).apply {
                                isEnabled = trackGroup.isTrackSelected(trackIndex)
                            }
                        )
                    }
                }
            }
        }
        acc
    }

/**
 * Any format with a pixel count set counts as video, and the method returns on the first such
 * format. A null track-group result, or no such format, gives false.
 */
fun ExoPlayer.hasVideoTrack(): Boolean = this.currentTrackGroups?.let { groups ->
    for (groupIndex in 0 until groups.length) {
        val trackGroup = groups[groupIndex]
        for (trackIndex in 0 until trackGroup.length) {
            trackGroup.getFormat(trackIndex).let { format ->
                if (format.pixelCount != Format.NO_VALUE) {
                    return true
                }
            }
        }
    }
    false
} ?: false
