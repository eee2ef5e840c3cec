/*
 * Turns the current playable, program info, player, channel and playback state into a
 * PlayerControlsViewState that says which control buttons are hidden, enabled, or shown disabled
 * with a label. createControlsState is the entry point: it returns early for fullscreen ads and
 * null playables, builds the buttons shared by every playable type once, then branches on the
 * playable's runtime type. Every button goes through createButtonState, which turns a
 * visible/enabled pair into HiddenButtonState, VisibleButtonState or LabeledButtonState. Disabled
 * labels come from getUnavailableMessage and buildSkipLabel, resolved through StringProvider. The
 * factory keeps no mutable state; it reads restart, replay, PiP and clock values from its
 * collaborators on each call.
 */
package com.lanvonex.core.component.player

import androidx.annotation.VisibleForTesting
import cast.CastConfig
import channels.Channel2
import com.lanvonex.core.model.OfflineLocalRecordingInfo
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.VodEpisodeInfo
import com.lanvonex.core.model.vod.VodMovieInfo
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.provider.PictureInPictureProvider
import com.lanvonex.core.views.PlayerViewState
import com.lanvonex.core.views.StreamSource
import com.lanvonex.core.views.gt12.Gt12PlayerStateMapper
import com.lanvonex.core.views.gt12.Gt12SkipMode
import app.player.PlayerControls
import playables.RecordingPlayer
import playables.DownloadablePlayable
import playables.ErrorPlayable
import playables.ExternalPlayable
import playables.LivePlayer
import playables.ReplayPlayer
import playables.StreamPlayable
import playables.SubtitledPlayable
import playables.VodPlayer
import timeshift.PlaybackState
import app.util.ProgramFilter
import app.core.ids.ResourceIdsAppStrings
import app.strings.StringProvider
import time.Clock

/**
 * gt12Content decides the title-only mini bar flag for replays and recordings and the tracking
 * flag in the fallback view state; timeProvider is read only by the recording-in-progress check.
 */
class PlayerControlsViewStateFactory(
    private val programInfoHelper: ProgramFilter,
    private val stringProvider: StringProvider,
    private val pictureInPictureProvider: PictureInPictureProvider,
    private val timeProvider: Clock,
    private val gt12Content: CastConfig
) {

    /**
     * The order of checks matters: a fullscreen ad blanks everything before the playable is looked
     * at, and a null playable keeps only the title and loading flags. playbackState must be
     * non-null for DownloadablePlayable and VodPlayer, because those branches dereference it with
     * !!, while the other branches ignore it. A playable that matches no branch gets the plain
     * defaults, so the caller's showOnlyTitle and isLoading are dropped.
     */
    fun createControlsState(
        playable: AbstractPlaybackSource?,
        info: ProgramBaseInfo?,
        player: PlayerControls?,
        channel: Channel2?,
        playbackState: PlaybackState?,
        showOnlyTitle: Boolean,
        isFullscreen: Boolean,
        isLoading: Boolean,
        isAdShowing: Boolean,
        isSeekBarDisabledDuringAd: Boolean,
        skipAdsButtonIgnoreNextResult: Boolean
    ): PlayerControlsViewState {
        // Returns the defaults, so all buttons are hidden except the default labeled info button,
        // and loading reads true whatever isLoading says.
        if (isAdShowing && isFullscreen) {
            return PlayerControlsViewState()
        }

        // With nothing to control, only the title flag and the caller's loading flag are carried
        // over.
        if (playable == null) {
            return PlayerControlsViewState(
                showOnlyTitle = showOnlyTitle,
                loading = isLoading
            )
        }
        // These states are the same in every branch, so they are built once. The condition goes in
        // as visible with enabled fixed at true, so each one is either hidden or fully enabled,
        // never labeled.
        val audioTrackButton = createButtonState(hasMultipleAudioTracks(player, playable), true)
        // PiP needs both fullscreen and device support.
        val pipButton = createButtonState(isFullscreen && isPipAvailable(), true)
        // Fullscreen and volume exclude each other: the fullscreen button shows only when
        // isFullscreen is true, and the volume button only when it is false.
        val fullscreenButton = createButtonState(isFullscreen, true)
        val volumeButton = createButtonState(!isFullscreen, true)
        // A missing player counts as paused, as does a player whose isPlaying() returns false.
        val paused = player?.isPlaying()?.not() ?: true
        // This flag gates play/pause and restart in most branches; loading and an ad each block
        // them on their own.
        val disabled = isLoading || isAdShowing
        // The info button is always visible. When hasPlayableInfo fails, it becomes a
        // LabeledButtonState with a null label instead of being hidden.
        val infoButton = createButtonState(true, hasPlayableInfo(info))
        // Built once and reused as the restart label; it only reaches the UI where restart ends up
        // disabled, because enabled states carry no label.
        val unavailableMessage = getUnavailableMessage(channel, playable)

        val controlsState = when (playable) {
            is LivePlayer -> {
                // canReplay controls both whether live can be paused and whether restart is
                // offered.
                val canReplay = canReplay(info, channel)
                // Taken from the stream itself; it drives the rewind button and the
                // ReplaySeekControlMode below.
                val isReplaySeekingAllowed = playable.streamInfo.isReplaySeekingAllowed
                // && binds tighter than ||, so this reads (canReplay && isPauseSupported()) ||
                // isPaused. A live stream that is already paused keeps play/pause usable even
                // without replay.
                val showSwitchButton = canReplay && playable.isPauseSupported() || playable.isPaused
                // Example: canReplay true and isLoading true give disabled true, so restart
                // becomes a LabeledButtonState carrying unavailableMessage.
                val showRestart = !disabled && canReplay
                PlayerControlsViewState(
                    rewind = createButtonState(
                        visible = true,
                        enabled = !isAdShowing && isReplaySeekingAllowed
                    ),
                    forward = createButtonState(
                        visible = true,
                        enabled = false,
                        label = stringProvider.getString(ResourceIdsAppStrings.functionality_not_supported)
                    ),
                    playPause = createButtonState(
                        visible = true,
                        enabled = showSwitchButton && !disabled
                    ),
                    switchToLive = createButtonState(visible = true, enabled = false),
                    restart = createButtonState(
                        visible = true,
                        enabled = showRestart,
                        label = unavailableMessage
                    ),
                    mediaTracks = audioTrackButton,
                    pip = pipButton,
                    fullscreen = fullscreenButton,
                    volume = volumeButton,
                    progress = createButtonState(enabled = !isAdShowing, visible = true),
                    controlMode = ReplaySeekControlMode(isReplaySeekingAllowed),
                    paused = paused,
                    showOnlyTitle = showOnlyTitle,
                    remainingTime = createButtonState(visible = true, enabled = !isAdShowing),
                    loading = isLoading,
                    infoButton = infoButton
                )
            }
            is DownloadablePlayable -> {
                // canFastForward drives both the forward button and the PausedControlMode flag.
                // The !! throws if the caller passed no playbackState for a download.
                val isSeeking = playbackState!!.canFastForward()
                // With no player the buffered position counts as 0. Loading alone disables
                // play/pause here; ads do not.
                val interactionAllowed =
                    playbackState.canTogglePlayback(player?.getBufferedPosition() ?: 0L) && !isLoading
                // Restart is always disabled for downloads, and getUnavailableMessage picks the
                // not-supported text for this type before it checks any restart setting.
                PlayerControlsViewState(
                    rewind = createButtonState(
                        visible = true,
                        enabled = playbackState.canRewind()
                    ),
                    forward = createButtonState(
                        visible = true,
                        enabled = isSeeking,
                        label = buildSkipLabel(playable.streamInfo)
                    ),
                    playPause = createButtonState(
                        visible = true,
                        enabled = interactionAllowed
                    ),
                    switchToLive = createButtonState(visible = true, enabled = !isLoading),
                    restart = createButtonState(visible = true, enabled = false, label = unavailableMessage),
                    mediaTracks = audioTrackButton,
                    pip = pipButton,
                    fullscreen = fullscreenButton,
                    volume = volumeButton,
                    progress = createButtonState(visible = true, enabled = !isAdShowing),
                    controlMode = PausedControlMode(
                        paused = isSeeking
                    ),
                    paused = paused,
                    showOnlyTitle = showOnlyTitle,
                    remainingTime = createButtonState(visible = true, enabled = !isAdShowing),
                    loading = isLoading,
                    infoButton = infoButton
                )
            }
            is VodPlayer -> {
                // This mirrors the download branch, including the !! on playbackState. The one
                // difference is that restart is always enabled for VOD, so it never shows the
                // unavailable message.
                val isSeeking = playbackState!!.canFastForward()
                val interactionAllowed =
                    playbackState.canTogglePlayback(player?.getBufferedPosition() ?: 0L) && !isLoading
                PlayerControlsViewState(
                    rewind = createButtonState(visible = true, enabled = playbackState.canRewind()),
                    forward = createButtonState(
                        visible = true,
                        enabled = isSeeking,
                        label = buildSkipLabel(playable.streamInfo)
                    ),
                    playPause = createButtonState(visible = true, enabled = interactionAllowed),
                    switchToLive = createButtonState(visible = true, enabled = !isLoading),
                    restart = createButtonState(visible = true, enabled = true),
                    mediaTracks = audioTrackButton,
                    pip = pipButton,
                    fullscreen = fullscreenButton,
                    volume = volumeButton,
                    progress = createButtonState(visible = true, enabled = !isAdShowing),
                    controlMode = PausedControlMode(
                        paused = isSeeking
                    ),
                    paused = paused,
                    showOnlyTitle = showOnlyTitle,
                    remainingTime = createButtonState(visible = true, enabled = !isAdShowing),
                    loading = isLoading,
                    infoButton = infoButton
                )
            }
            is ReplayPlayer, is RecordingPlayer -> {
                // The view state is built only to read its skip mode, skip-ads type and skip-ads
                // button flag.
                val viewState = playable.toViewState()
                // Forward is enabled for Allowed || (AllowedWithoutAds &&
                // !isSeekBarDisabledDuringAd). Go-live shows for every replay, but for a recording
                // only while isRecordingInProgress holds. Only this branch sets skipAdsButton and
                // ignoreSkipAdsButtonValue; every other branch leaves them at their hidden/false
                // defaults.
                PlayerControlsViewState(
                    rewind = createButtonState(visible = true, enabled = !isAdShowing),
                    forward = createButtonState(
                        visible = true,
                        enabled = viewState.skipMode == Gt12SkipMode.Allowed ||
                            viewState.skipMode == Gt12SkipMode.AllowedWithoutAds && !isSeekBarDisabledDuringAd,
                        label = buildSkipLabel(playable.streamInfo, viewState.isSkipAdsType)
                    ),
                    playPause = createButtonState(visible = true, enabled = !disabled),
                    switchToLive = createButtonState(
                        visible = playable is ReplayPlayer ||
                            playable is RecordingPlayer && isRecordingInProgress(playable),
                        enabled = !disabled
                    ),
                    restart = createButtonState(visible = true, enabled = !disabled, label = unavailableMessage),
                    mediaTracks = audioTrackButton,
                    pip = pipButton,
                    fullscreen = fullscreenButton,
                    volume = volumeButton,
                    progress = createButtonState(visible = true, enabled = !isAdShowing),
                    controlMode = TitleOnlyControlMode(
                        enabled = gt12Content.isGt12Content(playable)
                    ),
                    paused = paused,
                    showOnlyTitle = showOnlyTitle,
                    loading = isLoading,
                    remainingTime = createButtonState(visible = true, enabled = !isAdShowing),
                    infoButton = infoButton,
                    skipAdsButton = createButtonState(visible = viewState.showSkipAdsButton, enabled = true),
                    ignoreSkipAdsButtonValue = skipAdsButtonIgnoreNextResult
                )
            }
            is ExternalPlayable, is StreamPlayable, is SubtitledPlayable -> {
                // External, stream and subtitled playables get a fixed set: go-live is hidden,
                // forward is blocked only while an ad shows (with the not-supported label), and
                // the mode is StaticControlMode.
                PlayerControlsViewState(
                    rewind = createButtonState(visible = true, enabled = !isAdShowing),
                    forward = createButtonState(
                        visible = true,
                        enabled = !isAdShowing,
                        label = stringProvider.getString(ResourceIdsAppStrings.functionality_not_supported)
                    ),
                    playPause = createButtonState(visible = true, enabled = !disabled),
                    switchToLive = createButtonState(visible = false, enabled = true),
                    restart = createButtonState(visible = true, enabled = !disabled, label = unavailableMessage),
                    mediaTracks = audioTrackButton,
                    pip = pipButton,
                    fullscreen = fullscreenButton,
                    volume = volumeButton,
                    progress = createButtonState(visible = true, enabled = !isAdShowing),
                    controlMode = StaticControlMode,
                    paused = paused,
                    showOnlyTitle = showOnlyTitle,
                    loading = isLoading,
                    remainingTime = createButtonState(visible = true, enabled = !isAdShowing),
                    infoButton = infoButton
                )
            }
            is ErrorPlayable -> {
                // Forward follows the stream's own seeking flag. The mini bar mode is forced off
                // and go-live is hidden.
                val forwardButtonEnabled = playable.streamInfo.isForwardSeekingAllowed && !isAdShowing
                PlayerControlsViewState(
                    rewind = createButtonState(visible = true, enabled = !isAdShowing),
                    forward = createButtonState(
                        visible = true,
                        enabled = forwardButtonEnabled,
                        label = buildSkipLabel(playable.streamInfo)
                    ),
                    playPause = createButtonState(visible = true, enabled = !disabled),
                    switchToLive = createButtonState(visible = false, enabled = false),
                    restart = createButtonState(visible = true, enabled = !disabled, label = unavailableMessage),
                    mediaTracks = audioTrackButton,
                    pip = pipButton,
                    fullscreen = fullscreenButton,
                    volume = volumeButton,
                    progress = createButtonState(visible = true, enabled = !isAdShowing),
                    controlMode = TitleOnlyControlMode(
                        enabled = false
                    ),
                    paused = paused,
                    showOnlyTitle = showOnlyTitle,
                    loading = isLoading,
                    remainingTime = createButtonState(visible = true, enabled = !isAdShowing),
                    infoButton = infoButton
                )
            }
            else -> PlayerControlsViewState()
        }

        return controlsState
    }

    /**
     * The first matching case wins. Downloads always get not-supported; after that come global
     * restart support, global restart enablement, and then the channel's own permission. A null
     * channel skips the channel check and falls through to the generic text. Example: restart
     * supported and enabled but channel.isRestartAllowed() false gives
     * restart_disabled_on_channel.
     */
    @VisibleForTesting
    fun getUnavailableMessage(
        channel: Channel2?,
        playable: AbstractPlaybackSource?
    ): String {
        val unavailableResourceId = when {
            playable is DownloadablePlayable -> ResourceIdsAppStrings.functionality_not_supported
            !programInfoHelper.isRestartSupported() -> ResourceIdsAppStrings.functionality_not_supported
            !programInfoHelper.isRestartEnabled() -> ResourceIdsAppStrings.restart_disabled
            channel != null && !channel.isRestartAllowed() -> ResourceIdsAppStrings.restart_disabled_on_channel
            else -> ResourceIdsAppStrings.functionality_not_supported
        }
        return stringProvider.getString(unavailableResourceId)
    }

    /**
     * Null stream info always yields not-supported. With isSkipAdsType true, gt12basic_skip is
     * used only when scheduleList has entries; otherwise the no-markers variant is used.
     * Otherwise, a stream that forbids forward seeking gets live_recall_ffwd and one that allows
     * it gets not-supported. false and null behave the same here.
     */
    private fun buildSkipLabel(streamInfo: StreamInfo?, isSkipAdsType: Boolean? = null): String {
        return when {
            streamInfo == null -> stringProvider.getString(ResourceIdsAppStrings.functionality_not_supported)
            isSkipAdsType == true -> stringProvider.getString(ResourceIdsAppStrings.gt12basic_skip).takeUnless {
                streamInfo.scheduleList.isNullOrEmpty()
            } ?: stringProvider.getString(ResourceIdsAppStrings.gt12basic_skip_no_markers)
            !streamInfo.isForwardSeekingAllowed -> stringProvider.getString(ResourceIdsAppStrings.live_recall_ffwd)
            else -> stringProvider.getString(ResourceIdsAppStrings.functionality_not_supported)
        }
    }

    /**
     * Only ReplayPlayer and RecordingPlayer reach this from createControlsState. The fallback
     * builds a minimal state with an empty stream source.
     */
    private fun AbstractPlaybackSource.toViewState(): PlayerViewState =
        when (this) {
            is ReplayPlayer -> createViewState()
            is RecordingPlayer -> createViewState()
            else -> PlayerViewState(
                isTrackingEnabled = gt12Content.isGt12Content(this),
                gt12PlayerState = Gt12PlayerStateMapper.map(this),
                previousStateLive = false,
                streamSource = StreamSource(0, ""),
                stopCastingWhenStopped = false
            )
        }

    /**
     * A missing player or a null track list counts as zero tracks.
     */
    private fun countAudioTracks(player: PlayerControls?, trackType: Int) =
        player?.getTrackList(trackType)?.size ?: 0

    /**
     * A programId of -1 gives false, and only the five listed info subtypes qualify, so a valid id
     * on any other ProgramBaseInfo still returns false.
     */
    private fun hasPlayableInfo(info: ProgramBaseInfo?): Boolean =
        info != null && info.programId != -1L && when (info) {
            is ProgramInfo, is RecordingInfo, is OfflineLocalRecordingInfo,
            is VodMovieInfo, is VodEpisodeInfo -> true
            else -> false
        }

    // Track type 1 is audio, 3 is text.
    private fun hasMultipleAudioTracks(player: PlayerControls?, playable: AbstractPlaybackSource?) =
        (if (playable != null && playable.isTimeshift) playable.audioLanguages?.size ?: 1
        else countAudioTracks(player, 1))
            .let { it > 1 || it == 1 && countAudioTracks(player, 3) > 0 }

    /**
     * Both bounds are inclusive. Example: start 1000 and end 5000 give true at now 5000 and false
     * at now 5001.
     */
    private fun isRecordingInProgress(playable: RecordingPlayer): Boolean {
        val info = playable.recording
        val startInMillis = info.startInMillis
        val endInMillis = info.endInMillis
        val now = timeProvider.currentTimeMillis()
        return startInMillis <= now && now <= endInMillis
    }

    private fun isPipAvailable(): Boolean = pictureInPictureProvider.isPipSupported()

    /**
     * Info that is not a ProgramInfo is passed as null rather than failing the cast.
     */
    private fun canReplay(info: ProgramBaseInfo?, channel: Channel2?) =
        programInfoHelper.isReplayable(channel, info as? ProgramInfo)

    /**
     * Visibility wins: a hidden button ignores enabled and label. A visible disabled button always
     * becomes LabeledButtonState, even with a null label, so labels only reach the UI on disabled
     * buttons.
     */
    private fun createButtonState(visible: Boolean, enabled: Boolean, label: String? = null) =
        when {
            !visible -> HiddenButtonState
            enabled -> VisibleButtonState
            else -> LabeledButtonState(label = label)
        }
}
