/*
 * Builds a playback source for a recording stored on the device. execute first requires Android N
 * or newer, then looks up the download by the recording's metadata id. If the recording is
 * youth-protected, it checks the pin before asking the factory for the playable; otherwise it
 * builds the playable straight away. Every failure (old OS, no download, failed pin) is returned
 * as an error Single, not thrown. copyWithPin yields a fresh intent that carries the pin, so
 * running execute on it repeats the lookup with that pin.
 */
package com.lanvonex.core.model.watchintent

import android.annotation.SuppressLint
import android.os.Build
import com.google.android.exoplayer2.offline.Download
import com.lanvonex.android.coremodule.util.AndroidOsProvider
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import com.lanvonex.core.model.PaddingInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.pin.CheckPinUseCase
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.lpvr.offline.model.LpvrPaddingInfo
import com.lanvonex.playbacksdk.media.StreamProperties
import download.DownloadDataSource
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import pincheck.PinCheckResult
import playables.ErrorPlayable
import capabilities.DevicePlaybackCapabilities
import kotlin.math.max

/**
 * startPositionAfterPadding defaults to -1, which calculateStartPositionAfterPadding reads as "not
 * given". youthProtectionPin stays null until copyWithPin sets it.
 */
class LocalRecordingWatchIntent(
    streamProperties: StreamProperties,
    val devicePlaybackCapabilities: DevicePlaybackCapabilities,
    trackingObject: Tracking.TrackingObject?,
    private val offlineLocalRecording: OfflineLocalRecording,
    private val startPositionAfterPadding: Long = -1L,
    private val youthProtectionPin: String? = null,
    private val localRecordingPlayableFactory: ErrorPlayable.LocalRecordingPlayableFactory,
    private val downloadDataSource: DownloadDataSource,
    private val androidOSProvider: AndroidOsProvider,
    private val checkPinUseCase: CheckPinUseCase
) : WatchIntent(streamProperties, false, Tracking.Event.LPVR, trackingObject) {

    /**
     * Every argument except the pin is carried over unchanged. Because the pin takes part in
     * equals, the copy is not equal to this intent when the pins differ.
     */
    override fun copyWithPin(pin: String): WatchIntent = LocalRecordingWatchIntent(
        streamProperties = streamProperties,
        devicePlaybackCapabilities = devicePlaybackCapabilities,
        trackingObject = trackingObject,
        offlineLocalRecording = offlineLocalRecording,
        startPositionAfterPadding = startPositionAfterPadding,
        youthProtectionPin = pin,
        localRecordingPlayableFactory = localRecordingPlayableFactory,
        downloadDataSource = downloadDataSource,
        androidOSProvider = androidOSProvider,
        checkPinUseCase = checkPinUseCase
    )

    override fun isContentZappable() = false

    override fun getChannelId() = offlineLocalRecording.channelId

    /**
     * Only the recording and the pin are compared, so two intents that differ only in start
     * position or stream properties count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LocalRecordingWatchIntent
        if (offlineLocalRecording != other.offlineLocalRecording) return false
        if (youthProtectionPin != other.youthProtectionPin) return false
        return true
    }

    /**
     * Equal intents share the same recording, so hashing only the recording stays consistent with
     * equals; intents that differ only by pin share a hash but are not equal.
     */
    override fun hashCode(): Int = offlineLocalRecording.hashCode()

    /**
     * The lint suppression relies on the first branch below, which returns before any N-level code
     * runs on older API levels.
     */
    @SuppressLint("NewApi")
    public override fun execute(): Single<AbstractPlaybackSource> {

        return when {
            // On older API levels this fails at once, without querying the download source.
            !androidOSProvider.isApiLevelAtLeast(Build.VERSION_CODES.N) -> {
                Single.error(Throwable("Local recordings not available on this build"))
            }
            else -> {
                // Without a download for the metadata id, this branch emits the "no download"
                // error.
                downloadDataSource.getDownload(offlineLocalRecording.metadataId)
                    ?.let { createLocalRecordingPlayableFromDownload(it) }
                    ?: Single.error(Throwable("No download available for that metadata id"))
            }
        }
    }

    /**
     * The youth-protection flag on the recording's info decides the path; unprotected recordings
     * skip the pin check and are built with youth protection marked inactive.
     */
    private fun createLocalRecordingPlayableFromDownload(download: Download): Single<AbstractPlaybackSource> {
        val isPinCheckRequired = isPinCheckRequiredBeforePlayback()

        return if (isPinCheckRequired) {
            checkPinAndCreateLocalRecordingPlayableSingle(download)
        } else {
            createLocalRecordingPlayableSingle(download, false)
        }
    }

    /**
     * Single.just takes a value that is already computed, so factory.create runs as soon as this
     * method is called, not when the Single is subscribed.
     */
    private fun createLocalRecordingPlayableSingle(
        download: Download?,
        isYouthProtectionActivated: Boolean
    ): Single<AbstractPlaybackSource> = Single.just(
        localRecordingPlayableFactory.create(
            streamInfo = streamInfo,
            offlineLocalRecording = offlineLocalRecording,
            download = download,
            trackingObject = trackingObject,
            startPositionAfterPadding = calculateStartPositionAfterPadding(),
            isYouthProtectionActive = isYouthProtectionActivated
        )
    )

    private fun checkPinAndCreateLocalRecordingPlayableSingle(
        download: Download
    ): Single<AbstractPlaybackSource> {
        // Only a PinCheckSuccess leads to a playable; any other result becomes an error built by
        // toException, and no playable is created.
        return checkUserPin().flatMap { pinCheckResult ->
            if (pinCheckResult is PinCheckResult.PinCheckSuccess) {
                // After a successful pin check the playable is built with the download passed in.
                createLocalRecordingPlayableSingle(download = download, isYouthProtectionActivated = true)
            } else {
                Single.error(pinCheckResult.toException())
            }
        }
    }

    /**
     * rxSingle bridges the suspending checkPin call into a Single, and that call only runs once
     * the Single is subscribed.
     */
    private fun checkUserPin(): Single<PinCheckResult> = rxSingle {
        checkPinUseCase.checkPin(youthProtectionPin ?: "")
    }

    // -1 means no start position was given: resume from the recording's position, or from 0 when it is past the end
    private fun calculateStartPositionAfterPadding() = startPositionAfterPadding
        .takeUnless { it == -1L }
        ?: if (offlineLocalRecording.playbackPosition >= offlineLocalRecording.duration)
            /**
             * Examples: a given start of 5000 is used as is; with -1, position 1200000 of duration
             * 3600000 resumes at 1200000, while position 3600000 of 3600000 restarts at 0.
             */
            0L
        else
            offlineLocalRecording.playbackPosition

    private fun isPinCheckRequiredBeforePlayback() =
        offlineLocalRecording.recordingInfo.isYouthProtected

    /**
     * A computed getter, so each access builds a new StreamInfo and changes made to a returned
     * instance are not kept.
     */
    private val streamInfo: StreamInfo
        get() = StreamInfo().apply {
            paddingInfo = offlineLocalRecording.paddingInfo.toPaddingInfo()
            isForwardSeekingAllowed = offlineLocalRecording.isForwardSeekingAllowed
        }

    /**
     * A negative pre-lead-in is clamped to 0 (-2000 becomes 0, 3000 stays 3000); the post-lead-out
     * passes through unchanged.
     */
    private fun LpvrPaddingInfo.toPaddingInfo() =
        PaddingInfo(max(preLeadInMs, 0), postLeadOutMs)
}
