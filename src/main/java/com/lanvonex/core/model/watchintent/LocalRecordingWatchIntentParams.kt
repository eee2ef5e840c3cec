/*
 * Parcelable inputs for a local recording intent: the recording, an optional tracking object, and
 * a start position whose default -1 means none was given.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import com.lanvonex.core.tracking.Tracking
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocalRecordingWatchIntentParams(
    val offlineLocalRecording: OfflineLocalRecording,
    override val trackingObject: Tracking.TrackingObject?,
    val startPositionAfterPadding: Long = -1L
) : WatchIntentParams(trackingObject)
