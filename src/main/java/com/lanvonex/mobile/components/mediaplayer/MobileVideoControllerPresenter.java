/*
 * Presenter for the mobile player controls, reacting to player callbacks (ready, buffering, seek,
 * pause, errors), key events and button clicks. It writes flags and texts into the shared
 * MobileVideoControllerViewState and passes them to the view from getView() and to the optional
 * controlsView. The hide countdown is handler message 1, posted after hideDelayMillis. closePlayer
 * and non-local stream types set that delay to 0, which stops posting. startPlayback2, stopAndHide
 * and a local stream type set it back to 3000 ms. Track dialogs go through the bottom sheet from
 * bottomSheetProvider, and setProgramInfo fetches the current programme through a single Rx
 * subscription.
 */
package com.lanvonex.mobile.components.mediaplayer;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.component.language.AudioLanguage;
import com.lanvonex.core.component.player.PlayerControlsViewState;
import com.lanvonex.core.component.player.PlayerControlsViewStateFactory;
import com.lanvonex.core.component.player.StreamInfoViewStateFactory;
import com.lanvonex.core.component.progress.repository.ProgressRepository;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.model.MediaTrack;
import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.model.RecordableShow;
import com.lanvonex.core.model.StreamInfo;
import com.lanvonex.core.player.AbstractPlaybackSource;
import com.lanvonex.core.provider.ProgramInfoStore;
import com.lanvonex.core.provider.ResourceProvider;
import com.lanvonex.core.provider.TimeSource;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.core.views.PlayerPresenter;
import com.lanvonex.core.views.ProgressUpdate;
import com.lanvonex.core.views.ProgressMarkers;
import com.lanvonex.core.views.RelativeRange;
import com.lanvonex.core.views.StreamSource;
import com.lanvonex.core.views.gt12.PlayerSeekController;
import com.lanvonex.core.views.gt12.SeekValidator;
import com.lanvonex.easycast.EasyCastManager;
import com.lanvonex.mobile.components.bottomsheet.MediaTrackSelectionListener;

import app.common.Logger;
import app.core.ids.StreamInfoIds;
import app.context.ResourceIdsIcons;
import app.player.HttpErrorListener;
import app.player.PlayerControls;
import app.player.PlayerListener;
import app.player.StreamingSession;
import app.util.ZapiImageUrlFactory;
import app.util.ImageType;
import app.util.ProgramFilter;
import app.util.TimerFactory;

import rxschedulers.RxSchedulers;
import channels.Channel2;
import javax.inject.Provider;
import kotlin.Unit;
import cast.CastConfig;
import config.MarkerSupportChecker;
import replay.PlaybackAction;
import playback.PlaybackTracker;
import recorder.AnalyticsTracker;
import io.reactivex.disposables.Disposable;
import playables.LivePlayer;
import playables.VodPlayer;

import platform.IntentBroadcaster;
import app.strings.StringProvider;
import time.Clock;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the mobile player controls. It drives a PlayerControlsView obtained through
 * getView() and an optional MobileVideoControlsView set through setControlsView. Both may be
 * null at any call, so every path checks them before use.
 */
public class MobileVideoControllerPresenter extends PlayerPresenter<MobileVideoControllerActions> implements PlayerListener, HttpErrorListener {
    private final EasyCastManager easyCastManager;
    private final MobileVideoControllerViewState viewState;
    private final IntentBroadcaster broadcaster;
    private final Provider<MediaTrackSelectionListener> bottomSheetProvider;
    /**
     * Delay for message 1, the hide countdown. Zero means resetAutoHide posts nothing, so the
     * controls stay until hidden by some other path.
     */
    private long hideDelayMillis = 3000L;
    @Nullable
    private MobileVideoControlsView controlsView;
    private final ZapiImageUrlFactory imageUrlProvider;
    /**
     * Holds the EPG lookup started by setProgramInfo. It is disposed before a new lookup starts,
     * so a late result for an earlier channel never reaches onProgramLoaded.
     */
    private Disposable pendingSubscription;
    private final ResourceProvider resourceProvider;

    /**
     * Most dependencies go to the superclass; this class keeps only the six it uses itself.
     */
    public MobileVideoControllerPresenter(MobileVideoControllerViewState viewState,
                                          IntentBroadcaster broadcaster,
                                          ProgramFilter programFilter,
                                          Clock clock,
                                          TimerFactory timerFactory,
                                          Provider<MediaTrackSelectionListener> bottomSheetProvider,
                                          PlayerControlsViewStateFactory controlsFactory,
                                          StreamInfoViewStateFactory streamInfoFactory,
                                          ResourceProvider resourceProvider,
                                          EasyCastManager easyCastManager,
                                          EpgRepository epgRepository,
                                          ZapiImageUrlFactory imageUrlProvider,
                                          ChannelLogoUriFactory channelLogoUriFactory,
                                          TimeSource timeSource,
                                          PlaybackTracker playbackTracker,
                                          PlayerSeekController seekController,
                                          StringProvider stringProvider,
                                          AnalyticsTracker analyticsTracker,
                                          SeekValidator seekValidator,
                                          CastConfig castConfig,
                                          MarkerSupportChecker markerSupportChecker,
                                          ProgressRepository progressRepository,
                                          ProgramInfoStore programInfoStore,
                                          DeviceIdentifier deviceIdentifier) {
        super(viewState, programFilter, clock, timerFactory, controlsFactory, streamInfoFactory, epgRepository,
                channelLogoUriFactory, timeSource, playbackTracker, seekController, stringProvider,
                analyticsTracker, seekValidator, castConfig, markerSupportChecker, progressRepository, programInfoStore, deviceIdentifier);

        this.viewState = viewState;
        this.broadcaster = broadcaster;
        this.bottomSheetProvider = bottomSheetProvider;
        this.easyCastManager = easyCastManager;
        this.resourceProvider = resourceProvider;
        this.imageUrlProvider = imageUrlProvider;

    }

    /**
     * True only when the view state says LOCAL and no cast session is connected; with no view
     * state, false.
     */
    private boolean isLocalPlaybackActive() {
        if (viewState == null) return false;
        return StreamingSession.StreamType.LOCAL.equals(viewState.getPlaybackLocation()) && !easyCastManager.isConnected();
    }

    /**
     * Runs a full UI refresh, which ends by restarting the hide countdown.
     */
    private void scheduleAutoHide() {
        refreshUi(hideDelayMillis);
    }

    /**
     * Drops any pending message 1 so an earlier hide cannot fire.
     */
    private void cancelAutoHide() {
        getHandler().removeMessages(1);
    }

    /**
     * Does nothing without a view, without controlsView, or while controlsView reports blocked,
     * and then no countdown restarts. resetAutoHide runs last so the hide delay counts from the
     * moment everything is shown and refreshed.
     */
    private void refreshUi(long delay) {
        MobileVideoControllerActions view = getView();
        if (view == null || controlsView == null || controlsView.isBlocked()) return;
        refreshPlayerControls();
        showControls2();
        refreshStreamInfo();
        refreshPlaybackMetadata();
        updateControllerState();
        updatePlayerControls();
        refreshProgress();
        resetAutoHide();
    }

    /**
     * Clears the seek state before releasing controlsView.
     */
    private void hideCurrentOverlay() {
        resetSeekState();
        if (controlsView != null) {
            controlsView.release();
        }
    }

    /**
     * The showing guard turns repeated calls into no-ops. The flag is set before
     * resetPlayerControls, so isShowing is already true while the view resets.
     */
    private void showControls2() {
        if (viewState.isShowing()) return;
        MobileVideoControllerActions view = getView();
        if (view == null) return;
        viewState.setShowing(true);

        view.resetPlayerControls();
        // The seek bar's ticks, which hiding stopped, go on while the controls show.
        startProgressTimer();
    }

    /**
     * Opens the sheet only with at least two audio tracks or at least one subtitle track. For
     * example, 1 audio and 0 subtitle tracks shows nothing, while 1 and 1 shows it.
     */
    private void showAudioTrackDialog() {
        final List<MediaTrack> audioTracks = getMediaTracks(1);
        final List<MediaTrack> subtitleTracks = getMediaTracks(3);
        if (audioTracks.size() < 2 && subtitleTracks.size() == 0) return;

        bottomSheetProvider.get().showTracks(
                audioTracks,
                subtitleTracks,
                this::onAudioTrackSelected

        );
    }

    /**
     * Null from the player is what makes isAudioSelectionSupported false and routes
     * toggleAudioTracks to the track dialog instead.
     */
    @Nullable
    private List<AudioLanguage> getAudioLanguages() {
        return player.getAudioLanguages();
    }

    /**
     * A null language list shows nothing. Otherwise it uses the same threshold as the track
     * dialog: two languages, or one subtitle track.
     */
    private void showAudioLanguageDialog() {
        final List<AudioLanguage> audioLanguages = getAudioLanguages();
        final List<MediaTrack> subtitleTracks = getMediaTracks(3);
        if (audioLanguages == null || (audioLanguages.size() < 2 && subtitleTracks.size() == 0)) {
            return;
        }

        bottomSheetProvider.get().showAudioLanguages(
                audioLanguages,
                subtitleTracks,
                this::onAudioLanguageDismissed,
                this::onAudioLanguageSelected

        );
    }

    /**
     * Returns an empty list when there is no playback control, so the callers' size checks still
     * work.
     */
    private List<MediaTrack> getMediaTracks(int trackType) {
        return getPlaybackControl() != null ? getPlaybackControl().getTrackList(trackType) : new ArrayList<>();
    }

    /**
     * Posts message 1 on the presenter's handler after the given delay; cancelAutoHide removes it
     * again.
     */
    private void postAutoHide(long millis) {
        Message msg = getHandler().obtainMessage(1);
        getHandler().sendMessageDelayed(msg, millis);
    }

    private void stopViewPlayback() {
        final MobileVideoControllerActions view = getView();
        if (view != null) {
            view.stopView();
        }
    }

    /**
     * Builds a high-detail image URL from the programme's image token. A missing programme or a
     * null or empty URL both store null. The value goes through setInfoText, which also rebuilds
     * the controls state.
     */
    private void updateProgramImage() {
        final RecordableShow programInfo = getProgramInfo();
        if (programInfo == null) {
            setInfoText(null);
            return;
        }
        final String imgUrl = imageUrlProvider.getImageUrl(programInfo.getImageToken(), ImageType.DETAIL_HIGH);
        if (imgUrl == null || imgUrl.isEmpty()) {
            setInfoText(null);
        } else {
            setInfoText(imgUrl);
        }
    }

    private void notifyPlayerReady() {
        final MobileVideoControllerActions view = getView();
        if (view != null) {
            view.onPlayerReady();
        }

    }

    /**
     * Rebuilds the controls state from the stream, programme, playback control, channel, playback
     * state, the view-state flags and the pending-ad flag of the seek controller. It is skipped
     * unless view, controlsView and player are all present.
     */
    private void updateControllerState() {
        final MobileVideoControllerActions view = getView();
        if (view == null) return;
        final AbstractPlaybackSource stream = getPlayer();
        if (controlsView != null && stream != null) {
            final PlayerControlsViewState state = getControlsFactory().createControlsState(
                    stream,
                    getProgramInfo(),
                    getPlaybackControl(),
                    getChannel(),
                    getPlaybackState(),
                    viewState.isVisible(),
                    viewState.isLocalPlayback(),
                    viewState.isBuffering(),
                    viewState.isMinimized(),
                    seekController.getHasPendingAd(),
                    false
            );
            controlsView.setControlsState(state);
        }
    }

    private void closeControllerView() {
        final MobileVideoControllerActions view = getView();
        if (view != null) {
            view.resetPlayerControls();
        }
    }

    private boolean isAudioSelectionSupported() {
        return player.getAudioLanguages() != null;
    }

    private void refreshPlaybackMetadata() {
        MobileVideoControllerActions view = getView();
    }

    /**
     * The button is GONE when recording is unavailable or isRecordingScheduled is true (the
     * minimized flag); otherwise it takes the visibility stored in the view state. For example, a
     * minimized player always gets GONE.
     */
    private void updateRecordingButton() {
        final MobileVideoControllerActions view = getView();
        if (view == null) return;
        if (!isRecordingAvailable() || isRecordingScheduled()) {
            view.setRecordingButtonVisibility(View.GONE);
        } else {
            view.setRecordingButtonVisibility(viewState.getRecordingButtonVisibility());
        }
    }

    /**
     * Skipped while minimized. Otherwise progress and stream info refresh before refreshUi(0L)
     * shows the controls and restarts the countdown.
     */
    private void restartControls() {
        if (!viewState.isMinimized()) {
            refreshProgress();
            refreshStreamInfo();
            refreshUi(0L);
        }
    }

    /**
     * Returns the dragging flag, which setProgramInfo sets and handleBackPress reads and clears.
     */
    private boolean isMuted() {
        return viewState.isDragging();
    }

    /**
     * True when any of view, player or the player's channel id is missing; onShareClicked relies
     * on all three afterwards.
     */
    private boolean isPlayerUnavailable() {
        return getView() == null
                || getPlayer() == null
                || getPlayer().getChannelId() == null;
    }

    /**
     * Only local, non-cast playback hides the view's controls here.
     */
    private void hideLocalPlayerControls() {
        if (getView() == null) return;

        if (isLocalPlaybackActive()) {
            getView().hideControls();
        }
    }

    /**
     * Success callback of the EPG lookup, run on the main thread: programme info first, then the
     * stream info that uses it.
     */
    private void onProgramLoaded(Channel2 channel, ProgramInfo info) throws Exception {
        updateProgramInfo(info);
        updateStreamInfo(channel, info);
    }

    /**
     * Error consumer of the EPG lookup in setProgramInfo; it only logs.
     */
    private static void logPinCountdownError(Throwable e) throws Exception {

        Logger.error(MobileVideoControllerPresenter.class.getSimpleName(), "onPinCountdownFinished", e);

    }

    /**
     * Bottom-sheet callback that passes the chosen type and index to selectAudioTrack.
     */
    private Unit onAudioTrackSelected(Integer trackType, Integer trackIndex) {
        selectAudioTrack(trackType, trackIndex);
        return null;
    }

    /**
     * When the language sheet closes, the view is asked to show the player again.
     */
    private Unit onAudioLanguageDismissed() {
        refreshView();
        return null;
    }

    /**
     * Only type 3 selections are applied here; any other type, such as 1, is ignored.
     */
    private Unit onAudioLanguageSelected(Integer trackType, Integer trackIndex) {
        if (trackType == 3) {
            selectAudioTrack(trackType, trackIndex);
        }
        return null;
    }

    /**
     * Three guards must pass: view and programme present, programme start inside the startover
     * window, and startover allowed for this channel and programme. Then the view replays the
     * programme from its start with -1 and true.
     */
    private void startProgramPlayback() {
        final MobileVideoControllerActions view = getView();
        if (view == null || getProgramInfo() == null) {
            return;
        }
        if (!getStartoverChecker().isInStartoverWindow(getProgramInfo().getStartInMillis())) {
            return;
        }
        if (!getStartoverChecker().isStartoverAllowed(channel, (ProgramInfo) getProgramInfo())) {
            return;
        }
        view.playReplay((ProgramInfo) getProgramInfo(), getTrackingObject(), -1, true, PlaybackAction.WATCH_FROM_BEGINNING);
    }

    private void refreshView() {
        if (getView() != null) {
            getView().showPlayer();
        }
    }

    /**
     * False pauses the player directly; true restarts it through the superclass with the given
     * action.
     */
    private void setPlaybackState(boolean running, PlaybackAction playbackAction) {
        if (!running) {
            getPlaybackControl().pause();
        } else {
            super.restartWithAction(true, playbackAction);
        }
    }

    /**
     * Always cancels first, so at most one pending message 1 comes from here. It posts again only
     * with a non-zero delay and when not minimized; for example, a 3000 ms delay hides the
     * controls 3 s after the last call.
     */
    private void resetAutoHide() {
        cancelAutoHide();
        if (hideDelayMillis != 0 && !viewState.isMinimized()) {
            postAutoHide(hideDelayMillis);
        }
    }

    /**
     * Seeks to the pre-padding length when positive, else 0, clamped to the duration. For example,
     * 120000 ms of pre-padding in a 3600000 ms stream seeks to 120000. It then starts playback if
     * paused.
     */
    private void seekToPaddingStart() {
        PlayerControls playerControls = getPlaybackControl();
        if (playerControls == null) return;
        AbstractPlaybackSource playerView = this.player;
        if (playerView == null) return;
        StreamInfo streamInfo = playerView.getStreamInfo();
        long padRemain = streamInfo.getPaddingInfo().getPre().getMillis() > 0
                ? streamInfo.getPaddingInfo().getPre().getMillis()
                : 0;
        long start = clampPosition(padRemain);
        playerControls.seekTo(start);
        if (!playerControls.isPlaying()) {
            playerControls.play();
        }
    }

    /**
     * The text is written as the view state's subtitle, then the controls state is rebuilt so it
     * shows.
     */
    private void setInfoText(String text) {
        viewState.setSubtitle(text);
        updateControllerState();
    }

    private void setControllerActive(boolean active) {
        viewState.setDragging(active);
    }

    /**
     * Controls visibility is cleared first. The refreshes and the countdown run only when not
     * minimized, and local playback posts message 1 as well. controlsView is told about readiness
     * either way.
     */
    @Override
    public void onPlayerReady() {
        setControlsVisibility(false);
        if (!viewState.isMinimized()) {
            refreshPlaybackMetadata();
            refreshStreamInfo();
            scheduleAutoHide();
            refreshProgress();
            hideLocalPlayerControls();
            if (viewState.isLocalPlayback()) {
                postAutoHide(hideDelayMillis);
            }
        }
        if (controlsView != null) {
            controlsView.onReady();
        }
    }

    @Override
    public void showProgressMarkers(@Nullable ProgressMarkers progressMarkers) {
        if (controlsView == null) return;
        controlsView.setProgressMarkers(progressMarkers);
    }

    @Override
    public void showProgressSegments(List<RelativeRange> segments) {
        if (controlsView == null) return;

        controlsView.setProgressSegments(segments);
    }

    /**
     * Passes the stream details together with the current playback position to controlsView.
     */
    @Override
    public void showRecordingDialog(StreamSource streamInfo, String channelId, Long programId, Long recordingId) {
        if (controlsView != null) {
            controlsView.updateStreamInfo(streamInfo, channelId, programId, recordingId, getCurrentPosition());
        }
    }

    /**
     * Live streams restart through the superclass with PLAY; any other player goes through the
     * superclass start.
     */
    public void playOrResume() {
        if (player instanceof LivePlayer) {
            setPlaybackState(true, PlaybackAction.PLAY);
        } else {
            super.startPlayback();
        }
    }

    /**
     * Restarting the countdown after the seek keeps the controls up for a full delay from the
     * seek.
     */
    @Override
    public void seekRelative(int millis) {
        super.seekRelative(millis);
        resetAutoHide();
    }

    /**
     * Open dialogs close before the view switches to the live channel of the current player,
     * tracked as the mobile player screen.
     */
    public void onShareClicked() {
        if (isPlayerUnavailable()) return;
        if (controlsView != null) {
            controlsView.dismissDialogs();
        }
        getView().playLiveChannel(player.getChannelId(), Tracking.Screen.MOBILE_PLAYER);
    }

    /**
     * Cancels the countdown without posting a new one, so the controls stay until a later call
     * schedules a hide.
     */
    @Override
    public void seekToOffset(int offset) {
        super.seekToOffset(offset);
        cancelAutoHide();
    }

    public CharSequence getInfoText() {
        return viewState.getInfoText();
    }

    /**
     * The state value is not read; any change refreshes progress, stops the view and notifies
     * controlsView.
     */
    @Override
    public void onPlaybackState(int playbackState) {
        refreshProgress();
        if (getView() != null) {
            getView().stopView();
        }
        if (controlsView != null) {
            controlsView.onPlaybackStateChanged();
        }
    }

    /**
     * Stops the seek-bar ticks.
     */
    void dismissPopup() {
        stopProgressTimer();
    }

    @Override
    public void onPlaybackStarted() {
        MobileVideoControllerActions view = getView();
        if (view != null) {
            view.stopView();
        }
    }

    /**
     * Same sequence as onBuffering: show controls, hide them again for local playback, then
     * restart them unless minimized.
     */
    @Override
    public void onPlaybackEnded() {
        setControlsVisibility(true);
        hideLocalPlayerControls();
        restartControls();
    }

    /**
     * The controls state is rebuilt only for non-local playback, and controlsView is notified
     * after the superclass has loaded.
     */
    @Override
    protected void loadProgramInfo() {
        super.loadProgramInfo();
        if (!viewState.isLocalPlayback()) {
            updateControllerState();
        }
        if (controlsView != null) {
            controlsView.onProgramInfoLoaded();
        }
    }

    /**
     * Same pattern as loadProgramInfo, for recording info.
     */
    @Override
    protected void loadRecordingInfo() {
        super.loadRecordingInfo();
        if (!viewState.isLocalPlayback()) {
            updateControllerState();
        }
        if (controlsView != null) {
            controlsView.onRecordingInfoLoaded();
        }
    }

    @Override
    public void onBuffering() {
        setControlsVisibility(true);
        hideLocalPlayerControls();
        restartControls();
    }

    /** Playback goes on (after a seek's buffering, too): the seek bar's ticks start, and open controls follow, Play/Pause with them. */
    @Override
    public void onPlaying() {
        startProgressTimer();
        if (controlsView != null && !controlsView.isCollapsed()) {
            updateControllerState();
        }
    }

    @Override
    public void onRecordingStatusChanged() {
        updateRecordingButton();
    }

    /**
     * Returns the minimized flag, which also hides the recording button.
     */
    public boolean isRecordingScheduled() {
        return viewState.isMinimized();
    }

    /**
     * Returns the buffering flag.
     */
    public boolean isStreamLocked() {
        return viewState.isBuffering();
    }

    @Override
    public void onPlaybackEnded2() {
        updatePlayerControls();
    }

    /**
     * Returns the seek controller's pending-ad flag.
     */
    public boolean isParentalLocked() {
        return seekController.getHasPendingAd();
    }

    public void onStreamReset() {}

    @Override
    public void hideDialog() {
        if (controlsView != null) {
            controlsView.dismissDialogs();
        }

    }

    /**
     * Marks the player minimized and not visible, cancels the countdown, hides and closes the
     * view, and refreshes the controls. Setting the delay to 0 last means later scheduleAutoHide
     * calls post nothing until startPlayback2, stopAndHide or a local stream type set 3000 ms
     * again.
     */
    public void closePlayer() {
        viewState.setMinimized(true);
        viewState.setVisible(false);
        cancelAutoHide();
        final MobileVideoControllerActions view = getView();
        setControlsVisibility(false);
        if (view != null) {
            view.dismiss();
            view.close();
        }
        refreshPlayerControls();
        hideDelayMillis = 0;
    }

    /**
     * Shows the controls before setting minimized, then sets controls visibility to true.
     */
    public void setProgramInfoPlaceholder() {
        showControls2();
        viewState.setMinimized(true);
        setControlsVisibility(true);
    }

    /**
     * Overlay state is reset before the view is dismissed.
     */
    public void dismissController() {
        hideCurrentOverlay();
        if (getView() != null) {
            getView().dismiss();
        }
    }

    /**
     * The 3000 ms delay is restored before scheduleAutoHide; otherwise the countdown after
     * closePlayer would still be 0 and would never post.
     */
    public void startPlayback2() {
        viewState.setMinimized(false);
        viewState.setVisible(false);
        hideDelayMillis = 3000L;
        scheduleAutoHide();
        MobileVideoControllerActions view = getView();
        if (view != null) {
            view.resume();
        }
    }

    /**
     * Like startPlayback2, but dismisses the view instead of resuming it before the countdown
     * restarts.
     */
    public void stopAndHide() {
        viewState.setMinimized(false);
        viewState.setVisible(false);
        MobileVideoControllerActions view = getView();
        if (view != null) {
            view.dismiss();
        }
        hideDelayMillis = 3000L;
        scheduleAutoHide();
    }

    /**
     * The dragging flag is read before it is cleared. If the controls show and it was not set,
     * they are hidden, although updateControlsVisibility may still refuse while buffering or
     * visible. Otherwise the countdown restarts.
     */
    void handleBackPress() {
        boolean wasMuted = isMuted();
        setControllerActive(false);
        refreshPlayerControls();

        if (isShowing() && !wasMuted) {
            updateControlsVisibility(false);
        } else {
            onSeekPerformed();
        }
    }

    public void hideOverlays() {
        if (controlsView != null) {
            controlsView.hideOverlays();
        }
    }

    /**
     * Returns false without a view. Without a playback control, every key goes to the view.
     */
    public boolean onKeyDown(KeyEvent keyEvent) {
        MobileVideoControllerActions view = getView();
        if (view == null) return false;
        PlayerControls controlObj = getPlaybackControl();
        if (controlObj == null) {
            return view.handleKeyEvent(keyEvent);
        }

        int keyCode = keyEvent.getKeyCode();
        // Only the first ACTION_DOWN, with no repeats, acts. A held key or the ACTION_UP of these
        // keys is still consumed but does not toggle or pause twice.
        boolean uniqueDown = keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_SPACE:
                if (uniqueDown) {
                    togglePlayPause();
                    scheduleAutoHide();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (uniqueDown && !controlObj.isPlaying()) {
                    controlObj.play();
                    scheduleAutoHide();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (uniqueDown && controlObj.isPlaying()) {
                    controlObj.pause();
                    scheduleAutoHide();
                }
                return true;
            // Volume keys go to the view untouched and do not restart the countdown.
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return view.handleKeyEvent(keyEvent);
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                if (uniqueDown) {
                    setOverlayVisible(false);
                }
                return true;
        }
        // Any other key restarts the countdown before the view handles it.
        scheduleAutoHide();
        return view.handleKeyEvent(keyEvent);
    }

    public void toggleAudioTracks() {
        final MobileVideoControllerActions view = getView();
        if (view == null) {
            return;
        }
        if (isAudioSelectionSupported()) {
            showAudioLanguageDialog();
        } else {
            showAudioTrackDialog();
        }
    }

    /**
     * A paused live stream makes the view show end of stream. A running one pauses only when
     * startover is available. Any other player pauses directly when it has a control.
     */
    public void togglePlayback() {
        final MobileVideoControllerActions view = getView();
        if (view == null) {
            return;
        }
        final AbstractPlaybackSource playable = getPlayer();
        if (playable instanceof LivePlayer) {
            if (playable.isPaused()) {
                view.showEndOfStream();
            } else {
                if (this.isStartoverAvailable()) {
                    setPlaybackState(false, PlaybackAction.PAUSE);
                }
            }
        } else {
            PlayerControls playerControls = this.getPlaybackControl();
            if (playerControls != null) {
                playerControls.pause();
            }
        }
    }

    @Override
    public boolean isShowing() {
        return viewState.isShowing();
    }

    @Override
    protected int getStreamInfoLabelRes() {
        return resourceProvider.getResourceId(StreamInfoIds.STREAM_INFO_LABEL);
    }

    /**
     * Everything except the channel hand-off needs a view. A null channel or channel id skips the
     * EPG lookup and clears stream info. The lookup runs on the io scheduler and delivers on the
     * main thread, then dragging and showing are set.
     */
    public void setProgramInfo(@Nullable Channel2 channel) {
        MobileVideoControllerActions view = getView();
        String channelId = channel != null ? channel.getCid() : null;
        if (view != null) {
            viewState.setVisible(true);
            if (pendingSubscription != null) {
                pendingSubscription.dispose();
            }
            if (channelId != null) {
                pendingSubscription = getEpgRepository().getCurrentProgram(channel.getCid(), false)
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(info -> onProgramLoaded(channel, info), MobileVideoControllerPresenter::logPinCountdownError);

            } else {
                updateStreamInfo(null, null);
            }
            viewState.setDragging(true);

            showControls2();
        }
        // controlsView gets the channel only for local playback, even when there is no view.
        if (controlsView != null && viewState.isLocalPlayback()) {
            controlsView.setChannel(channel);
        }
    }

    @Override
    protected int getStreamInfoIconRes() {
        return ResourceIdsIcons.STREAM_INFO_ICON;
    }

    /**
     * The superclass applies the progress first, then controlsView mirrors it.
     */
    @Override
    protected void applyProgress(ProgressUpdate progress) {
        super.applyProgress(progress);
        if (controlsView == null) return;

        controlsView.setProgress(progress);
    }

    @Override
    protected Tracking.TrackingObject getTrackingObject() {
        return Tracking.Screen.MOBILE_PLAYER;
    }

    public void hideSettingsDialog() {
        if (controlsView != null) {
            controlsView.hideSettings();
        }
    }

    /**
     * A false argument is blocked while buffering or visible. Cast location and minimized block
     * both cases. Past the guards, the view hides its controls, message 1 is removed, ticks stop
     * and showing is cleared.
     */
    @Override
    protected void updateControlsVisibility(boolean controlsVisibility) {
        if (!controlsVisibility) {
            if (viewState.isBuffering() || viewState.isVisible()) return;
        }
        if (StreamingSession.StreamType.CAST.equals(viewState.getPlaybackLocation())) return;
        MobileVideoControllerActions view = getView();

        if (viewState.isMinimized()) return;
        if (view != null) {
            view.hideControls();
        }

        getHandler().removeMessages(1);
        stopProgressTimer();
        viewState.setShowing(false);
    }

    /**
     * Local playback uses a 3000 ms countdown. Any other type removes the pending hide and sets
     * the delay to 0, so the controls stay shown, for example while casting.
     */
    void onStreamTypeChanged(StreamingSession.StreamType streamType) {
        viewState.setPlaybackLocation(streamType);
        refreshPlaybackMetadata();
        updateControllerState();

        if (viewState.isLocalPlayback()) {
            hideDelayMillis = 3000;
        } else {
            getHandler().removeMessages(1);
            hideDelayMillis = 0;
            refreshProgress();
        }
    }

    /**
     * Live and VOD players replay the programme from its beginning; other players seek to the end
     * of the pre-padding.
     */
    public void startOrSeekPlayback() {
        AbstractPlaybackSource playable = getPlayer();
        if ((playable instanceof LivePlayer) || (playable instanceof VodPlayer)) {
            startProgramPlayback();
        } else {
            seekToPaddingStart();
        }
    }

    /**
     * Without controlsView, recording counts as available.
     */
    @Override
    public boolean isRecordingAvailable() {
        if (controlsView != null) return controlsView.isRecordingAvailable();
        return true;
    }
    /**
     * VOD moves the timeshift back by the backward interval. Other non-live players seek to the
     * buffered position minus that interval, clamped; for example, 30000 - 10000 gives 20000, and
     * 5000 - 10000 gives 0. Live restarts with REWIND only when startover is available.
     */
    public void rewindPlayback() {
        PlayerControls controls;
        if (getView() == null) return;
        final AbstractPlaybackSource playable = getPlayer();
        if (playable instanceof VodPlayer) {
            seekTimeshiftBackBy(seekIntervalProvider.getSeekBackwardMillis());
        } else if (!(playable instanceof LivePlayer)) {
            controls = getPlaybackControl();
            if (controls == null) return;
            controls.seekTo(clampPosition(controls.getBufferedPosition() - seekIntervalProvider.getSeekBackwardMillis()));
            onSeekPerformed();
        } else if (this.isStartoverAvailable()) {
            setPlaybackState(true, PlaybackAction.REWIND);
            onSeekPerformed();
        }
    }


    /**
     * Stops if the player refuses the selection. Otherwise it broadcasts the audio-track-changed
     * intent. For type 1 with an index inside the list, the view gets the index; for example, with
     * 3 tracks, index 2 passes and index 3 does not.
     */
    void selectAudioTrack(int trackType, int index) {
        final PlayerControls controls = getPlaybackControl();
        if (!controls.selectTrack(trackType, index)) {
            return;
        }
        broadcaster.send(new Intent("com.lanvonex.player.service.event.AUDIO_TRACK_CHANGED"));
        if (trackType != 1) {
            return;
        }
        final List<MediaTrack> tracks = controls.getTrackList(1);
        if (tracks != null && tracks.size() > index) {
            final MobileVideoControllerActions view = getView();
            if (view != null) {
                view.setPlayerIdle(index);
            }
        }
    }

    void refreshAutoHide() {
        scheduleAutoHide();
    }

    /**
     * Also refreshes the programme image after the superclass refresh.
     */
    @Override
    public void refreshPlayerControls() {
        super.refreshPlayerControls();
        updateProgramImage();
    }

    /**
     * Shows refreshed controls after a seek, restarts the countdown through refreshUi, and then
     * tells controlsView.
     */
    @Override
    public void onSeek() {
        setControlsVisibility(false);
        refreshProgress();
        hideLocalPlayerControls();
        refreshStreamInfo();
        refreshUi(0L);
        if (this.controlsView != null) {
            this.controlsView.onSeek();
        }
    }

    /**
     * Stores the visibility first so updateRecordingButton reads the new value.
     */
    @Override
    public void setRecordingButtonVisibility(int visibility) {
        viewState.setRecordingButtonVisibility(visibility);
        updateRecordingButton();
    }

    /**
     * Stops the view, resets overlays and resets the player controls, in that order.
     */
    @Override
    public void onError() {
        stopViewPlayback();
        hideCurrentOverlay();
        closeControllerView();

    }

    /**
     * After the superclass update, the controls state and the recording button are rebuilt as
     * well.
     */
    @Override
    public void updatePlayerControls() {
        super.updatePlayerControls();
        updateControllerState();
        updateRecordingButton();
    }

    /**
     * The showing flag changes even when there is no view to update.
     */
    void setOverlayVisible(boolean visibility) {
        viewState.setShowing(visibility);
        MobileVideoControllerActions view = getView();
        if (view == null) return;
        if (!visibility) {
            view.hideControls();
        } else {
            view.resetPlayerControls();
        }
    }

    /**
     * Stores the text as the view state's info text, which getInfoText returns.
     */
    void setSubtitleText(CharSequence subtitle) {
        viewState.setInfoText(subtitle);
    }

    /**
     * controlsView hears about the pause only when not minimized.
     */
    @Override
    public void onPause() {
        setControlsVisibility(false);
        if (getView() != null) {
            getView().stopView();
        }
        if (controlsView != null && !viewState.isMinimized()) {
            controlsView.onPaused();
        }
    }

    /**
     * After stopping and resetting the overlay, the view is told the player is ready.
     */
    @Override
    public void onHttpError(@NonNull HttpDataSource.HttpDataSourceException error) {
        stopViewPlayback();
        hideCurrentOverlay();
        notifyPlayerReady();
    }

    /**
     * Every completed seek restarts the hide countdown.
     */
    @Override
    protected void onSeekPerformed() {
        scheduleAutoHide();
    }

    /**
     * The view's controls are reset, the overlay hides unless minimized, and the controls are
     * refreshed.
     */
    void setAdvancedMode(final boolean advancedMode) {
        final MobileVideoControllerActions view = getView();
        if (view != null) {
            if (advancedMode && controlsView != null && !controlsView.isCollapsed()) {
                view.resetPlayerControls();
            } else {
                view.resetPlayerControls();
            }
        }
        if (!viewState.isMinimized()) {
            setOverlayVisible(false);
        }
        refreshPlayerControls();
    }

    public void onVideoStartedPlaceholder() {

    }

    /** A position inside the stream: from 0 to its duration. */
    private long clampPosition(long position) {
        // For example, with a duration of 600000: -5000 gives 0 and 700000 gives 600000.
        return Math.max(0, Math.min(position, getPlaybackDuration()));
    }

    void setControlsView(@Nullable MobileVideoControlsView controller) {
        this.controlsView = controller;
    }

    /** The playback speeds the player offers; no control of this build changes the speed yet. */
    private List<Float> playbackSpeeds = new ArrayList<>();

    void setPlaybackSpeeds(List<Float> playbackSpeeds) {
        this.playbackSpeeds = playbackSpeeds;
    }

    /** The controls' info text (where the stream stands), or null. */
    @Nullable
    public String getProgressInfo() {
        CharSequence info = getInfoText();
        return info == null ? null : info.toString();
    }

    /** The programme shown may be watched again from the replay. */
    public boolean isReplayAvailable() {
        com.lanvonex.core.model.ProgramBaseInfo info = getProgramInfo();
        return info instanceof com.lanvonex.core.model.ProgramInfo
                && getStartoverChecker().isReplayable(getChannel(), (com.lanvonex.core.model.ProgramInfo) info);
    }

    public boolean isRestartAvailable() {
        return isStartoverAvailable();
    }

    /**
     * Routed through onStreamTypeChanged, which drops the hide delay to 0.
     */
    public void onCastStarted() {
        onStreamTypeChanged(StreamingSession.StreamType.CAST);
    }

    public void onForwardClicked() {
        seekForward();
    }

    /**
     * Restarts the current programme from its beginning, with false as the superclass flag.
     */
    public void onRestartClicked() {
        restartWithAction(false, replay.PlaybackAction.WATCH_FROM_BEGINNING);
    }

    /** Locks the controls on screen (they do not hide by themselves). */
    public void onLockClicked() {
        setControlsPinned(true);
    }

    /** The subtitle track at this index of the list shown. */
    public void onOptionSelected(int option) {
        PlayerControls control = getPlaybackControl();
        if (control != null) {
            control.selectTrack(com.google.android.exoplayer2.C.TRACK_TYPE_TEXT, option);
        }
    }

    /** The audio track at this index of the list shown. */
    public void onStreamSelected(int stream) {
        PlayerControls control = getPlaybackControl();
        if (control != null) {
            control.selectTrack(com.google.android.exoplayer2.C.TRACK_TYPE_AUDIO, stream);
        }
    }

    /** The stream playing has a timeshift window to move in. */
    public boolean isTimeshiftAvailable() {
        // A missing playback state counts as not seekable.
        timeshift.PlaybackState state = getPlaybackState();
        return state != null && state.isSeekable();
    }
}
