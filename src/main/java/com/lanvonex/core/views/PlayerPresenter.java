/*
 * Drives a player-controls view for live, timeshift, replay, recording and on-demand sources. It
 * turns user commands such as play/pause, relative seeks and progress-bar offsets into calls on
 * the PlayerControls playback control or the PlayerSeekController, or into view requests for
 * replay or timeshift playback, choosing the branch from the runtime type of the current playback
 * source. Progress is computed by seekToPosition, which picks a live, catch-up, on-demand or
 * default formula, stores the result in the ProgressRepository and pushes a ProgressUpdate to the
 * view. Program info arrives asynchronously from the EpgRepository through one shared Disposable,
 * and updateProgramInfo stores it and refreshes the stream info. Timer threads reach the view only
 * by posting to the handler, and many seek and progress paths dereference the playback control,
 * playback state and program info without null checks, so these must be set first.
 */
package com.lanvonex.core.views;

import android.os.Message;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;

import com.lanvonex.android.coremodule.util.HandlerUtils;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.component.player.PlayerControlsViewState;
import com.lanvonex.core.component.player.PlayerControlsViewStateFactory;
import com.lanvonex.core.component.player.StreamInfoViewStateFactory;
import com.lanvonex.core.component.progress.repository.ProgressRepository;
import com.lanvonex.core.component.recording.RecordingButtonView;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.model.PowerGuide;
import com.lanvonex.core.model.ProgramBaseInfo;
import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.model.RecordableShow;
import com.lanvonex.core.model.StreamInfo;
import com.lanvonex.core.player.AbstractPlaybackSource;
import com.lanvonex.core.provider.ProgramInfoStore;
import com.lanvonex.core.provider.TimeSource;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.core.views.gt12.PlayerSeekController;
import com.lanvonex.core.views.gt12.SeekValidator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import channels.Channel2;
import time.Clock;
import app.strings.StringProvider;
import cast.CastConfig;
import config.MarkerSupportChecker;
import app.player.PlayerControls;
import io.reactivex.disposables.Disposable;
import events.RecordingEvent;
import app.common.Logger;
import replay.PlaybackAction;
import playback.PlaybackTracker;
import playables.RecordingPlayer;
import playables.ErrorPlayable;
import playables.LivePlayer;
import playables.ReplayPlayer;
import playables.VodPlayer;
import mvp.BasePresenter;
import recorder.AnalyticsTracker;
import rxschedulers.RxSchedulers;
import timeshift.PlaybackState;
import timeshift.TimeshiftPlayable;
import app.util.PositionTimerTask;
import app.util.ProgramFilter;
import app.util.TimerFactory;

/**
 * Abstract base for player presenters. Subclasses supply dialogs, marker and segment display,
 * controls visibility, the tracking object and the stream-info resources. Recording-button calls
 * are forwarded to the attached view.
 */
public abstract class PlayerPresenter<View extends PlayerControlsView> extends BasePresenter<View>
        implements RecordingButtonView, PositionTimerTask.PositionListener {

    /**
     * Tag passed to the Logger by logLoadError.
     */
    private static final String TAG = "m";

    /**
     * Timer tasks post their view work through this handler. It holds the presenter only through a
     * weak reference.
     */
    private final HandlerUtils.SafeHandler handler = new PlayerMessageHandler(this);
    /**
     * Shared UI flags such as dragging, local playback, ad playing, live and showing are read here
     * when progress and controls state are built, and updatePlayerControls writes the latest
     * controls state back into it.
     */
    private final ViewControllerState uiState;
    private final ProgramFilter startoverChecker;
    private final Clock clock;
    private final TimerFactory timerFactory;
    private final PlayerControlsViewStateFactory controlsFactory;
    private final StreamInfoViewStateFactory streamInfoFactory;
    private final EpgRepository epgRepository;
    private final PlaybackTracker playbackTracker;
    private final ProgramInfoStore programInfoStore;
    private final ProgressRepository progressRepository;
    /**
     * Current playback source. changePlayer sets it, and so do the seek controller's
     * isPlaybackActive and onPlayableUpdated callbacks, so it can change without going through
     * changePlayer.
     */
    protected AbstractPlaybackSource player;
    @Nullable
    protected Channel2 channel;
    protected TimeSource seekIntervalProvider;
    protected AnalyticsTracker analyticsTracker;
    protected CastConfig playerTypeChecker;
    protected StringProvider channelFilter;
    protected DeviceIdentifier deviceIdentifier;
    protected MarkerSupportChecker markerSupportChecker;
    protected PlayerSeekController seekController;
    protected SeekValidator seekValidator;
    private ChannelLogoUriFactory channelProvider;
    /**
     * Replaced only in updateProgramInfo. It may be a plain ProgramInfo or another
     * ProgramBaseInfo, and the replay and startover paths cast it to ProgramInfo only after a
     * class check.
     */
    private ProgramBaseInfo programInfo;
    /**
     * Set from outside through setPlaybackState. The timeshift seek and progress paths read its
     * start time and seekable flag without a null check.
     */
    private PlaybackState playbackState;
    /**
     * Replaced on every scheduleHideControls, because a java.util.Timer cannot take new tasks once
     * it has been cancelled.
     */
    private Timer hideControlsTimer = new Timer();
    /**
     * Created up front so that stopProgressTimer can cancel it even before startProgressTimer has
     * ever run.
     */
    private Timer progressTimer = new Timer(false);
    private PlayerControls playbackControl;
    /**
     * Null until startPositionUpdates runs, which happens on attach.
     */
    private Timer positionTimer;
    private boolean controlsPinned;
    /**
     * Shared by loadProgramInfo, loadRecordingInfo and loadPlayerSource. Each of them disposes the
     * previous subscription first, so only the latest request can reach updateProgramInfo.
     */
    private Disposable loadDisposable;

    public PlayerPresenter(
            ViewControllerState uiState,
            ProgramFilter startoverChecker,
            Clock clock,
            TimerFactory timerFactory,
            PlayerControlsViewStateFactory controlsFactory,
            StreamInfoViewStateFactory streamInfoFactory,
            EpgRepository epgRepository,
            ChannelLogoUriFactory channelProvider,
            TimeSource seekIntervalProvider,
            PlaybackTracker playbackTracker,
            PlayerSeekController seekController,
            StringProvider channelFilter,
            AnalyticsTracker analyticsTracker,
            SeekValidator seekValidator,
            CastConfig playerTypeChecker,
            MarkerSupportChecker markerSupportChecker,
            ProgressRepository progressRepository,
            ProgramInfoStore programInfoStore,
            DeviceIdentifier deviceIdentifier) {
        this.uiState = uiState;
        this.startoverChecker = startoverChecker;
        this.clock = clock;
        this.timerFactory = timerFactory;
        this.controlsFactory = controlsFactory;
        this.streamInfoFactory = streamInfoFactory;
        this.epgRepository = epgRepository;
        this.channelProvider = channelProvider;
        this.seekIntervalProvider = seekIntervalProvider;
        this.playbackTracker = playbackTracker;
        this.analyticsTracker = analyticsTracker;
        this.seekValidator = seekValidator;
        this.channelFilter = channelFilter;
        this.playerTypeChecker = playerTypeChecker;
        this.markerSupportChecker = markerSupportChecker;
        this.progressRepository = progressRepository;
        this.seekController = seekController;
        this.programInfoStore = programInfoStore;
        this.deviceIdentifier = deviceIdentifier;

        // Besides answering whether playback is active, isPlaybackActive records the given stream
        // as the current player as a side effect.
        PlayerSeekController.SeekCallbacks seekCallbacks = new PlayerSeekController.SeekCallbacks() {
            @Override
            public boolean isPlaybackActive(AbstractPlaybackSource stream) {
                player = stream;
                PlayerControls playerControls = getPlaybackControl();
                return playerControls != null && playerControls.isPlaying();
            }

            @Override
            public long currentPosition() {
                return getCurrentPosition();
            }
        };

        PlayerSeekController.PlayerEventListener playerEventListener =
                new PlayerSeekController.PlayerEventListener() {

                    @Override
                    public void onPauseAd(StreamSource recordingInfo) {
                        // startRecording shows the recording dialog only when the playback control
                        // reports that it is ready.
                        startRecording(recordingInfo);
                    }

                    @Override
                    public void onPlayableUpdated(@NonNull AbstractPlaybackSource playbackSource) {
                        // The controls are rebuilt and any dialog is hidden only while playback is
                        // running. Otherwise only the player reference changes.
                        player = playbackSource;
                        PlayerControls playerControls = getPlaybackControl();
                        if (playerControls != null && playerControls.isPlaying()) {
                            updatePlayerControls();
                            hideDialog();
                        }
                    }

                    @Override
                    public void onSeek(long toPosition) {
                        PlayerControls playerControls = getPlaybackControl();
                        if (playerControls != null) {
                            playerControls.seekTo(toPosition);
                        }
                    }

                    @Override
                    public void onPlayAdditionalAd(String cid, long requestedStreamPosition) {
                        // Starts the stream for the given cid at the requested position with the
                        // current program info, then lets the subclass refresh its recording
                        // status.
                        if (getPlaybackControl() != null) {
                            ProgramBaseInfo programInfo = getProgramInfo();
                            getPlaybackControl().startStream(cid, requestedStreamPosition,
                                    programInfo);
                            onRecordingStatusChanged();
                        }
                    }

                    @Override
                    public void onSeekError(@NonNull PlaybackCommandError playbackCommandError) {
                        getView().setPlayerStateInfo(playbackCommandError);
                    }
                };

        // Both hooks are registered in the constructor, so the controller can call back before any
        // seek goes through it.
        seekController.setSeekCallbacks(seekCallbacks);
        seekController.setListener(playerEventListener);
    }

    /**
     * Live progress: a progress that would put program start plus progress past the wall clock is
     * cut to the elapsed time. Example: with now 600,000 ms after the start, a progress of 900,000
     * becomes 600,000. Primary and secondary progress are the same value, and the padding comes
     * from the stream info.
     */
    private PlaybackProgress createLiveProgress(long progress) {
        long now = clock.currentTimeMillis();
        if (programInfo.getStartInMillis() + progress > now) {
            progress = now - programInfo.getStartInMillis();
        }
        // Pre and post padding in milliseconds. The second local holds the post padding.
        long preInMillis = getPlayer().getStreamInfo().getPaddingInfo().getPre().getMillis();
        long preRemainingMillis = getPlayer().getStreamInfo().getPaddingInfo().getPost().getMillis();
        return new PlaybackProgress(
                programInfo.getStartInMillis(),
                getProgramDuration(),
                progress,
                progress,
                preInMillis,
                preRemainingMillis,
                0
        );
    }

    /**
     * On-demand progress takes its duration from the playback control and clamps progress to
     * duration plus both paddings. Example: duration 3,600,000, pre 60,000 and post 120,000 give a
     * cap of 3,780,000. The range starts at 0.
     */
    private PlaybackProgress createOnDemandProgress(long progress) {
        AbstractPlaybackSource playbackSource = getPlayer();
        StreamInfo streamInfo = getPlayer().getStreamInfo();
        long duration = getPlaybackControl().getDuration();
        long preInMillis = streamInfo.getPaddingInfo().getPre().getMillis();
        long preRemainingMillis = streamInfo.getPaddingInfo().getPost().getMillis();
        long maxProgress = duration + preInMillis + preRemainingMillis;

        if (progress > maxProgress) {
            progress = maxProgress;
        }

        // Secondary progress is set only for local playback. It is the larger of progress and the
        // control's position, both cast to int, and stays 0 otherwise.
        int secondaryProgress = 0;
        if (uiState.isLocalPlayback() && playbackControl != null) {
            secondaryProgress = Math.max((int) progress, (int) playbackControl.getPosition());
        }

        return new PlaybackProgress(
                0,
                duration,
                progress,
                secondaryProgress,
                preInMillis,
                preRemainingMillis,
                0
        );
    }

    /**
     * Catch-up progress. If program start plus progress would pass now plus the timeshift offset,
     * progress becomes the elapsed time, and the offset is then subtracted when a buffered
     * position exists. Example: elapsed 1,000,000, offset 300,000, progress 1,500,000 gives
     * 1,000,000 and then 700,000. Secondary progress is the elapsed time, and the playback state's
     * start time goes in as the last argument.
     */
    private PlaybackProgress createCatchupProgress(long progress, long offsetInMillis) {
        long preInMillis = getPlayer().getStreamInfo().getPaddingInfo().getPre().getMillis();
        long preRemainingMillis = getPlayer().getStreamInfo().getPaddingInfo().getPost().getMillis();
        long now = clock.currentTimeMillis();

        long startInMillis = programInfo.getStartInMillis();

        if (startInMillis + progress > now + offsetInMillis) {
            progress = now - startInMillis;
        }

        if (playbackControl.getBufferedPosition() >= 0) {
            progress -= offsetInMillis;
        }

        long secondaryProgress = clock.currentTimeMillis() - programInfo.getStartInMillis();

        return new PlaybackProgress(
                programInfo.getStartInMillis(),
                getProgramDuration(),
                progress,
                secondaryProgress,
                preInMillis,
                preRemainingMillis,
                getPlaybackState().getStartTime()
        );
    }

    /**
     * Timeshift forward seek. The target is the buffered position plus the delta, and the limit is
     * now minus the playback start. Example: with a limit of 200,000 and a buffered position of
     * 150,000, a delta of 30,000 seeks to 180,000 and a delta of 60,000 is cut to 200,000. A
     * non-seekable state instead shows an error when the target is past the limit, and otherwise
     * asks for timeshift playback through showSeekOverlay.
     */
    private void seekWithinBounds(long position) {
        PlayerControlsView view = getView();
        if (view == null) {
            return;
        }

        long playbackStartTimeOffset = getPlaybackState().getStartTime();
        long bufferedPosition = playbackControl.getBufferedPosition();
        long maxLimit = clock.currentTimeMillis() - playbackStartTimeOffset;

        long absoluteTargetPosition = bufferedPosition + position;
        boolean targetExceedsLimit = absoluteTargetPosition > maxLimit;

        if (getPlaybackState().isSeekable()) {
            long seekToPosition = targetExceedsLimit ? maxLimit : absoluteTargetPosition;
            playbackControl.seekTo(seekToPosition);
        } else if (targetExceedsLimit) {
            view.setPlayerStateInfo(PlaybackCommandError.INVALID_SEEK_VALUE);
        } else {
            showSeekOverlay(position);
        }
    }

    /**
     * Hooks the subclass implements: the recording dialog, marker and segment display, dialog
     * hiding, stream-info resources, tracking object, visibility, recording availability and
     * post-seek handling.
     */
    public abstract void showRecordingDialog(StreamSource streamInfo, String cid, Long programId, Long pvrTriggerSeconds);

    public abstract void showProgressMarkers(@Nullable ProgressMarkers progressMarkers);

    public abstract void showProgressSegments(List<RelativeRange> progressSegments);

    public abstract void onPlaybackEnded2();

    public abstract void hideDialog();

    protected abstract int getStreamInfoLabelRes();

    @DrawableRes
    protected abstract int getStreamInfoIconRes();

    protected abstract Tracking.TrackingObject getTrackingObject();

    protected abstract void updateControlsVisibility(boolean isControlsVisible);

    public abstract boolean isRecordingAvailable();

    protected abstract void onSeekPerformed();

    public abstract void onRecordingStatusChanged();

    /**
     * Reports the dragging flag. seekByOffset uses it to skip seeking while the user is dragging.
     */
    @Override
    public boolean isBuffering() {
        return uiState.isDragging();
    }

    public final void setControlsVisibility(boolean show) {
        updateControlsVisibility(show);
    }

    @Override
    public void onInitialized() {
        // no-op
    }

    /**
     * Start offset for a replay restart: the elapsed time since program start, minus one minute,
     * minus the seek-backward interval when the flag is true. Example: 1,200,000 elapsed with a
     * 30,000 interval and the flag set gives 1,110,000. restartWithAction rejects a negative
     * result.
     */
    @Nullable
    protected long computeTimeshiftOffset(boolean localPlayback) {
        long now = clock.currentTimeMillis();
        long startTime = programInfo.getStartInMillis();
        long seekIntervalInMillis = seekIntervalProvider.getSeekBackwardMillis();
        return now - startTime + ((-TimeUnit.MINUTES.toMillis(1)) - (localPlayback ? seekIntervalInMillis : 0));
    }

    /**
     * Timeshift sources answer from their timeshift object, and all other sources answer from
     * their stream info.
     */
    private boolean isForwardSeekingAllowed2(AbstractPlaybackSource playbackSource) {
        if (playbackSource instanceof TimeshiftPlayable) {
            TimeshiftPlayable timeshiftPlayable = (TimeshiftPlayable) playbackSource;
            return timeshiftPlayable.getTimeshift().isForwardSeekingAllowed();
        }
        return playbackSource.getStreamInfo().isForwardSeekingAllowed();
    }

    @VisibleForTesting
    public boolean seekForwardBy(long positionInMillis) {
        AbstractPlaybackSource playbackSource = getPlayer();
        if (playbackSource == null) {
            return false;
        }

        // if forward seeking is not allowed, ignore any attempt to seek forward
        if (!isForwardSeekingAllowed2(playbackSource)) {
            scheduleHideControls();
            return true;
        }

        PlayerControlsView playerControlsView = getView();
        PlayerControls playbackControl = this.playbackControl;
        if (playerControlsView == null || playbackControl == null) {
            return false;
        }

        // The order matters here: the live and error-source checks run before the timeshift
        // branch, so a source that is both LivePlayer and TimeshiftPlayable gets the error.
        if (playbackSource instanceof LivePlayer) {
            playerControlsView.setPlayerStateInfo(PlaybackCommandError.FASTFORWARD_ON_LIVE);
            return false;
        } else if (playbackSource instanceof ErrorPlayable && !isBeyondReplayLimit((ErrorPlayable) playbackSource, positionInMillis)) {
            playerControlsView.setPlayerStateInfo(PlaybackCommandError.FASTFORWARD_ON_LIVE);
            return false;
        }

        if (playbackSource instanceof TimeshiftPlayable) {
            seekWithinBounds(positionInMillis);
        } else {
            if (playbackControl.isEnded()) {
                return false;
            }

            // seekToPosition also updates the progress bar and returns the seek position it
            // derived.
            long seekPosition = seekToPosition(playbackControl.getBufferedPosition() + positionInMillis);

            if (playerTypeChecker.isSupported(playbackSource)) {
                seekController.seekTo(seekPosition, false, false);
            } else {
                playbackControl.seekTo(seekPosition);
            }
        }

        // Reached only on the paths that issued a seek. Paths that return early skip it.
        onSeekPerformed();
        return true;
    }

    /**
     * When paused, hides any recording dialog and starts playback. When playing, first tracks a
     * recording request, then shows the recording dialog through toggleRecording(true), then
     * pauses. It returns false without a view or a playback control.
     */
    public boolean togglePlayPause() {
        PlayerControlsView playerControlsView = getView();
        PlayerControls playbackControl = this.playbackControl;
        if (playerControlsView == null || playbackControl == null) {
            return false;
        }

        if (!playbackControl.isPlaying()) {
            toggleRecording(false);
            return startPlayback();
        } else {
            requestRecording();

            toggleRecording(true);
            return pausePlayback();
        }
    }

    public void seekRelative(int seconds) {
        // Clears the dragging flag first, because seekByOffset does nothing while isBuffering
        // reports dragging.
        setSeeking(false);
        seekByOffset(seconds);
        startProgressTimer();
    }

    /**
     * Live sources are never paused on the control. An already paused live source shows the
     * end-of-stream state. A live source with startover and pause support restarts as a replay
     * that pauses after start, and any other live source returns false.
     */
    public boolean pausePlayback() {
        PlayerControlsView playerControlsView = getView();
        PlayerControls playbackControl = this.playbackControl;
        if (playerControlsView == null || playbackControl == null) {
            return false;
        }

        AbstractPlaybackSource playbackSource = getPlayer();
        if (playbackSource instanceof LivePlayer) {
            if (playbackSource.isPaused()) {
                playerControlsView.showEndOfStream();
                return true;
            } else if (isStartoverAvailable() && ((LivePlayer) playbackSource).isPauseSupported()) {
                restartWithAction(false, PlaybackAction.PAUSE);
                return true;
            } else {
                return false;
            }
        }

        playbackControl.pause();
        return true;
    }

    /**
     * Runs the offset through seekToPosition, which only recomputes and shows progress. It does
     * not move playback.
     */
    public void seekToOffset(int seekOffsetInSec) {
        seekToPosition(computeSeekOffset(seekOffsetInSec));
    }

    /**
     * Returns false when playback is already running. A VodPlayer whose playback state is not
     * seekable is handed to the view as timeshift playback for the channel, using the fixed 25000
     * value and the timeshift offset. Without a channel it returns false.
     */
    public boolean startPlayback() {
        PlayerControlsView playerControlsView = getView();
        if (playerControlsView == null || playbackControl == null) {
            return false;
        }

        boolean isPlaying = playbackControl.isPlaying();

        if (!isPlaying) {
            if (getPlayer() instanceof VodPlayer && !getPlaybackState().isSeekable()) {
                Channel2 channel = getChannel();
                if (channel != null) {
                    playerControlsView.playTimeshift(channel.getCid(), getTrackingObject(),
                            25000L, getPlaybackState().getTimeshift().getOffset(), true);
                    return true;
                } else {
                    return false;
                }
            }
            playbackControl.play();
            return true;
        }
        return false;
    }

    public boolean seekBackward() {
        return seekBackwardBy(seekIntervalProvider.getSeekBackwardMillis());
    }

    public boolean seekForward() {
        return seekForwardBy(seekIntervalProvider.getSeekForwardMillis());
    }

    public void finishSeeking() {
        setSeeking(false);
    }

    public void onUserInteraction() {
        uiState.setUserInteraction(true);
    }

    private void setSeeking(boolean isDragging) {
        uiState.setDragging(isDragging);
    }

    /**
     * Returns -1 when no playback control is set. seekBackwardBy treats that as "no seek
     * possible".
     */
    private long getPlaybackPosition() {
        return playbackControl != null ? playbackControl.getBufferedPosition() : -1;
    }

    /**
     * Seeks back by a delta in milliseconds and rejects a non-positive delta. Timeshift seeks are
     * clamped at zero. Live sources restart as a REWIND replay when startover is available and
     * otherwise show REWIND_NOT_ALLOWED and return false. Other sources refuse a delta larger than
     * the buffered position, so 30,000 back from 20,000 shows INVALID_SEEK_VALUE.
     */
    public boolean seekBackwardBy(long positionInMillis) {
        if (positionInMillis <= 0 || getPlaybackPosition() == -1) {
            return false;
        }

        PlayerControlsView playerControlsView = getView();
        PlayerControls playbackControl = this.playbackControl;
        if (playerControlsView == null || playbackControl == null) {
            return false;
        }

        AbstractPlaybackSource playbackSource = getPlayer();
        if (playbackSource instanceof TimeshiftPlayable) {
            seekTimeshiftBackBy(positionInMillis);
            return true;
        } else if (playbackSource instanceof LivePlayer) {
            if (isStartoverAvailable()) {
                restartWithAction(true, PlaybackAction.REWIND);
                onSeekPerformed();
                return true;
            } else {
                playerControlsView.setPlayerStateInfo(PlaybackCommandError.REWIND_NOT_ALLOWED);
            }
        } else {
            if (positionInMillis > playbackControl.getBufferedPosition()) {
                playerControlsView.setPlayerStateInfo(PlaybackCommandError.INVALID_SEEK_VALUE);
                return false;
            }

            seekBackwardInternal(positionInMillis);
            onSeekPerformed();
            return true;
        }
        return false;
    }

    /**
     * After this cancel the timer accepts no tasks until scheduleHideControls replaces it.
     */
    void cancelHideControlsTimer() {
        hideControlsTimer.cancel();
    }

    /**
     * Runs only when the program info is a ProgramInfo or a subclass of it. It re-fetches the
     * program by cid and start time, and failures are dropped, so the old info stays in place.
     */
    protected void loadProgramInfo() {
        if (!(programInfo instanceof ProgramInfo)) {
            return;
        }

        Disposable previousDisposable = loadDisposable;
        if (previousDisposable != null) {
            previousDisposable.dispose();
        }

        loadDisposable = epgRepository
                .getProgram(programInfo.getCid(), programInfo.getStartInMillis())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::updateProgramInfo, PlayerPresenter::ignoreProgramError);
    }

    /**
     * Example: buffered 20,000 with a 30,000 step back seeks to 0 instead of a negative position.
     */
    protected void seekTimeshiftBackBy(long positionInMillis) {
        long position = playbackControl.getBufferedPosition() - positionInMillis;
        position = position < 0 ? 0 : position;

        playbackControl.seekTo(position);
    }

    /**
     * Fetches the channel's current program and feeds it to updateProgramInfo. Errors are ignored.
     */
    protected void loadRecordingInfo() {
        Channel2 channel = getChannel();

        if (channel == null) {
            return;
        }

        Disposable previousDisposable = loadDisposable;
        if (previousDisposable != null) {
            previousDisposable.dispose();
        }

        loadDisposable = epgRepository
                .getCurrentProgram(channel.getCid(), false)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::updateProgramInfo, PlayerPresenter::ignoreRecordingError);
    }

    /**
     * Asks the view for timeshift playback of the channel with 25000 plus the given position and
     * -1. Nothing happens without a view or a channel.
     */
    protected void showSeekOverlay(long positionInMillis) {
        PlayerControlsView playerControlsView = getView();
        Channel2 channel = getChannel();
        if (playerControlsView != null && channel != null) {
            playerControlsView.playTimeshift(channel.getCid(), getTrackingObject(),
                    25000L + positionInMillis, -1, true);

        }
    }

    @Nullable
    protected Channel2 getChannel() {
        return channel;
    }

    /**
     * Uses the program's own duration when it is positive. Otherwise it uses the control's
     * duration, or the constant -9223372036854775807 when there is no control.
     */
    protected long getProgramDuration() {
        long programDuration = programInfo != null ? programInfo.getDurationInMillis()
                : -1;
        if (programDuration > 0) {
            return programDuration;
        }

        return playbackControl != null ? playbackControl.getDuration()
                : -9223372036854775807L;
    }

    /**
     * Same fallback without consulting the program. With no control, dividing the result by 1000
     * stays negative, so setProgressSegments returns early.
     */
    protected long getPlaybackDuration() {
        return playbackControl != null ? playbackControl.getDuration()
                : -9223372036854775807L;
    }

    /**
     * Requires a view, a program with a start other than -1, and a channel. The cast to
     * ProgramInfo relies on callers first checking isStartoverAvailable, which accepts only that
     * exact class.
     */
    protected void restartWithAction(boolean pauseAfterStart, PlaybackAction action) {
        PlayerControlsView playerControlsView = getView();

        if (playerControlsView == null) {
            return;
        }

        Channel2 channel = getChannel();
        if (programInfo == null || programInfo.getStartInMillis() == -1 || channel == null) {
            return;
        }

        long startInMillis = computeTimeshiftOffset(pauseAfterStart);
        if (startInMillis < 0) {
            playerControlsView.setPlayerStateInfo(PlaybackCommandError.INVALID_SEEK_VALUE);
            return;
        }

        playerControlsView.playReplay(
                (ProgramInfo) programInfo,
                getTrackingObject(),
                startInMillis,
                pauseAfterStart,
                action
        );
    }

    public ProgramFilter getStartoverChecker() {
        return startoverChecker;
    }

    /**
     * Uses an exact class check, so subclasses of ProgramInfo are refused here even though
     * loadProgramInfo accepts them.
     */
    protected boolean isStartoverAvailable() {
        if (programInfo == null || programInfo.getClass() != ProgramInfo.class) {
            return false;
        }

        Channel2 channel = getChannel();
        return channel != null && startoverChecker.isStartoverAllowed(channel, (ProgramInfo) programInfo);
    }

    protected EpgRepository getEpgRepository() {
        return epgRepository;
    }

    protected HandlerUtils.SafeHandler getHandler() {
        return handler;
    }

    // Recording
    public void toggleRecording(Boolean shouldStartRecording) {
        // Runs only for sources the CastConfig check supports and only when the subclass reports
        // recording available. Program fields stay null without program info. Nothing happens when
        // no stream source is found.
        AbstractPlaybackSource playbackSource = getPlayer();

        if (playbackSource == null || !playerTypeChecker.isSupported(playbackSource)) {
            return;
        }

        if (!isRecordingAvailable()) {
            return;
        }

        ProgramBaseInfo programInfo = getProgramInfo();
        String cid = null;
        Long programId = null;
        Long pvrTriggerSeconds = null;
        if (programInfo != null) {
            cid = programInfo.getCid();
            programId = programInfo.getProgramId();
            pvrTriggerSeconds = programInfo.getStartInMillis();
        }

        StreamSource recordingInfo = getStreamSource(playbackSource);
        if (recordingInfo != null) {
            applyRecordingState(shouldStartRecording, recordingInfo, cid, programId, pvrTriggerSeconds);
        }
    }

    /**
     * Only replay, live and recording players expose a stream source. A cid excluded by the
     * channel filter, or any other source type, returns null.
     */
    public StreamSource getStreamSource(AbstractPlaybackSource playbackSource) {
        if (playbackSource instanceof ReplayPlayer) {
            StreamSource streamSource = ((ReplayPlayer) playbackSource).getStreamSource();
            if (!channelFilter.isExcluded(streamSource.getCid())) {
                return streamSource;
            }
        } else if (playbackSource instanceof LivePlayer) {
            StreamSource streamSource = ((LivePlayer) playbackSource).getStreamSource();
            if (!channelFilter.isExcluded(streamSource.getCid())) {
                return streamSource;
            }
        } else if (playbackSource instanceof RecordingPlayer) {
            StreamSource streamSource = ((RecordingPlayer) playbackSource).getStreamSource();
            if (!channelFilter.isExcluded(streamSource.getCid())) {
                return streamSource;
            }
        }

        return null;
    }

    /**
     * Always hides the current dialog first, so false just closes it and true replaces it with a
     * fresh recording dialog.
     */
    private void applyRecordingState(Boolean shouldRecordingStart, StreamSource streamSource, String cid, Long programId, Long pvrTriggerSeconds) {
        hideDialog();
        if (shouldRecordingStart) {
            showRecordingDialog(streamSource, cid, programId, pvrTriggerSeconds);
        }
    }

    /**
     * Uses the same gates as toggleRecording and also requires a stream source. It then tracks a
     * Requested event for the current program when one is set.
     */
    public void requestRecording() {
        AbstractPlaybackSource playbackSource = getPlayer();
        if (playbackSource != null && playerTypeChecker.isSupported(playbackSource) && isRecordingAvailable()
                && getStreamSource(playbackSource) != null) {
            RecordableShow show = getProgramInfo();
            if (show != null) {
                analyticsTracker.track(new RecordingEvent.Requested(show.getProgramId(), show.getCid()));
            }
        }
    }

    @Nullable
    protected AbstractPlaybackSource getPlayer() {
        return player;
    }

    protected void hidePlayerViewUpdate() {
        PlayerControlsView playerControls = getView();
        if (playerControls != null) {
            playerControls.hidePlayer();
        }
    }

    @VisibleForTesting
    void seekBackwardInternal(long positionInMillis) {
        long seekToPosition = seekToPosition(playbackControl.getBufferedPosition() - positionInMillis);
        if (playerTypeChecker.isSupported(player)) {
            seekController.seekTo(seekToPosition, true, false);
        } else {
            playbackControl.seekTo(seekToPosition);
        }
    }

    /**
     * The start position for a source fetch. Non-timeshift sources use 0. Timeshift sources use
     * the buffered position, or the source's duration when there is no control.
     */
    private long resolvePosition(AbstractPlaybackSource playbackSource) {
        if (!(playbackSource instanceof TimeshiftPlayable)) {
            return 0;
        }

        long bufferedPosition = getPlaybackPosition();
        return bufferedPosition >= 0 ? bufferedPosition : playbackSource.getDuration();
    }

    public void setChannel(Channel2 channel2) {
        this.channel = channel2;
    }

    public PlayerControls getPlaybackControl() {
        return playbackControl;
    }

    protected PlayerControlsViewStateFactory getControlsFactory() {
        return controlsFactory;
    }

    /**
     * Cancels any previous timer and checks once a second, starting at once, on a timer from the
     * factory. Only live sources and seekable timeshift sources are checked, and the check runs on
     * the handler.
     */
    protected void startPositionUpdates() {
        if (positionTimer != null) {
            positionTimer.cancel();
        }

        positionTimer = timerFactory.createTimer(true);
        positionTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Read on the timer thread, so the posted check works with this same snapshot even
                // if updateProgramInfo replaces the field meanwhile.
                ProgramBaseInfo lastProgramInfo = getProgramInfo();
                if (lastProgramInfo == null) {
                    return;
                }
                AbstractPlaybackSource playbackSource = getPlayer();

                if (playbackSource != null && ((playbackSource instanceof TimeshiftPlayable &&
                        getPlaybackState().isSeekable()) || playbackSource instanceof LivePlayer)) {
                    handler.post(() -> checkProgramBounds(lastProgramInfo));
                }
            }

            private void checkProgramBounds(ProgramBaseInfo lastProgramInfo) {
                // Compares position with the program's duration. At or past the end, for example
                // 3,601,000 against 3,600,000, it loads the channel's current program. A negative
                // position reloads the program info.
                if (PowerGuide.INVALID_PROGRAM_INFO.equals(lastProgramInfo)) {
                    return;
                }

                long position = getCurrentPosition();
                final long endPosition = lastProgramInfo.getDurationInMillis();

                if (position >= endPosition) {
                    loadRecordingInfo();
                } else if (position < 0) {
                    loadProgramInfo();
                }
            }
        }, 0, 1000);
    }

    /**
     * Dereferences the timer, so it relies on attach having started position updates before
     * detach.
     */
    private void stopPositionUpdates() {
        positionTimer.cancel();
    }

    /**
     * DRM sources force the controls visible. The paused flag is cleared, the program info is
     * fetched for the new source unless told to reset, and then the controls are rebuilt and the
     * progress timer restarted.
     */
    protected void onPlayerChanged(boolean resetProgramInfo) {
        if (player != null && player.isDrm() && getView() != null) {
            getView().showControls();
        }

        uiState.setPlaybackPaused(false);

        if (!resetProgramInfo) {
            loadPlayerSource(player);
        }

        updatePlayerControls();
        startProgressTimer();
    }

    public void setControlsPinned(boolean controlsPinned) {
        this.controlsPinned = controlsPinned;
    }

    /**
     * Disposes the pending load, drops queued handler work and stops the progress and
     * hide-controls timers. The position timer is stopped in detach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        clearHandlerMessages();
        stopProgressTimer();
        cancelHideControlsTimer();
    }

    public ProgramBaseInfo getProgramInfo() {
        return programInfo;
    }

    /**
     * Ignores the same instance. Markers are cleared and the source is reloaded before the seek
     * controller is handed the new player.
     */
    public void changePlayer(AbstractPlaybackSource player) {
        if (this.player == player) {
            return;
        }

        this.player = player;
        setProgressMarkers(Collections.emptyList());
        onPlayerChanged(false);
        seekController.setPlayable(player);
    }

    public void setPlaybackControl(PlayerControls playbackControl) {
        this.playbackControl = playbackControl;
    }

    /**
     * Position is counted in milliseconds from program start where program timing is known.
     */
    public long getCurrentPosition() {
        AbstractPlaybackSource playerSource = getPlayer();
        if (playbackControl != null && playerSource instanceof TimeshiftPlayable && programInfo != null) {
            long bufferPosition = getPlaybackState().isSeekable() ? playbackControl.getBufferedPosition() : 0;
            // The position is measured from the program start. The playback start time minus the
            // program start gives the start of the buffer, and the buffered position is added only
            // when seekable. Example: playback started 5 min into the program and 40 s have
            // played, giving 340,000 ms.
            return getPlaybackState().getStartTime() - programInfo.getStartInMillis() + bufferPosition;
        } else if (playerSource instanceof LivePlayer && programInfo != null
                && programInfo.getStartInMillis() != -1) {
            // Live position is the wall-clock time elapsed since program start, whatever the
            // control reports.
            return clock.currentTimeMillis() - programInfo.getStartInMillis();
        }
        // The fallback is the control's buffered position, or -1 without a control.
        return playbackControl != null ? playbackControl.getBufferedPosition() : -1;
    }

    public void resetSeekState() {
        seekController.resetState();
    }

    /**
     * Controls stay required for live content, when pinned, or when only the title is shown.
     */
    protected boolean isControlsRequired() {
        return uiState.isLive() || controlsPinned || uiState.isShowingOnlyTitle();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public void updateProgramInfo(@Nullable ProgramBaseInfo programInfo) {
        if (programInfo == null || PowerGuide.INVALID_PROGRAM_INFO.equals(programInfo)) {
            Channel2 currentChannel = this.channel;
            String cid = currentChannel != null ? currentChannel.getCid() : "";
            programInfo = ProgramInfo.emptyProgramInfoWithCid(cid);
        }

        if (programInfo.equals(this.programInfo)) {
            return;
        }

        this.programInfo = programInfo;
        programInfoStore.update(programInfo);
        PlayerControlsView view = getView();
        if (view != null) {
            view.showProgramInfo(programInfo);
        }

        refreshStreamInfo();
    }

    protected void refreshStreamInfo() {
        updateStreamInfo(getChannel(), getProgramInfo());
    }

    @Override
    public boolean isShowing() {
        return uiState.isShowing();
    }

    /**
     * Null program info shows the empty stream-info state. The icon resource is passed only when
     * just the title is shown, and 0 otherwise.
     */
    protected void updateStreamInfo(@Nullable Channel2 channel, ProgramBaseInfo programBaseInfo) {
        if (getView() == null) {
            return;
        }

        if (programBaseInfo == null) {
            getView().setPlayerControlStreamInfoViewState(streamInfoFactory.createEmpty());
            return;
        }

        getView().setPlayerControlStreamInfoViewState(streamInfoFactory.create(
                channel,
                programBaseInfo,
                channelProvider,
                uiState.isAdPlaying(),
                uiState.isLocalPlayback(),
                null,
                null,
                false,
                getStreamInfoLabelRes(),
                uiState.isShowingOnlyTitle() ? getStreamInfoIconRes() : 0
        ));
    }

    /**
     * A null update is ignored, so the view keeps its last progress.
     */
    protected void applyProgress(@Nullable ProgressUpdate progress) {
        PlayerControlsView playerControls = getView();
        if (playerControls != null && progress != null) {
            playerControls.setProgress(progress);
        }
    }

    /**
     * Recomputes and shows progress from the current position without seeking.
     */
    @Override
    public void refreshProgress() {
        seekToPosition(getCurrentPosition());
    }

    protected PlaybackState getPlaybackState() {
        return playbackState;
    }

    /**
     * The argument is read as thousandths of the padded program length by computeSeekOffset.
     * Timeshift sources take their own path. The target from seekToPosition is dropped while
     * dragging or when it is -1. Further checks are the forward-seeking rule and the
     * SeekValidator, which reports its rejection error to the view.
     */
    void seekByOffset(int seekOffsetInSec) {
        if (getProgramDuration() <= 0) {
            return;
        }

        AbstractPlaybackSource playbackSource = getPlayer();
        if (playbackSource == null) {
            return;
        }

        if (playbackSource instanceof TimeshiftPlayable) {
            seekTimeshiftBy(seekOffsetInSec);
            return;
        }

        long targetPosition = seekToPosition(computeSeekOffset(seekOffsetInSec));

        if (isBuffering() || targetPosition == -1) {
            return;
        }

        PlayerControlsView playerControls = getView();

        if (playerControls == null) {
            return;
        }

        if (!playbackSource.getStreamInfo().isForwardSeekingAllowed() && targetPosition > playbackControl.getBufferedPosition()) {
            playerControls.setPlayerStateInfo(PlaybackCommandError.FASTFORWARD_NOT_ALLOWED);
            return;
        }

        boolean isSeekBack = targetPosition < playbackControl.getBufferedPosition();
        SeekValidator.SeekResult seekResult = seekValidator.validate(new SeekValidator.SeekRequest(playbackSource, isSeekBack, false, seekController.getHasPendingAd()));
        if (seekResult instanceof SeekValidator.SeekResult.SeekRejection) {
            playerControls.setPlayerStateInfo(((SeekValidator.SeekResult.SeekRejection) seekResult).getError());
            return;
        }

        // A live target more than one minute behind the current position, with startover
        // available, restarts as a replay from that target with the PROGRESS action and true as
        // the pause-after-start flag.
        if (playbackSource instanceof LivePlayer
                && targetPosition >= 0
                && isStartoverAvailable()
                && targetPosition < getCurrentPosition() - TimeUnit.MINUTES.toMillis(1)) {

            playerControls.playReplay(
                    (ProgramInfo) programInfo,
                    getTrackingObject(),
                    targetPosition,
                    true,
                    PlaybackAction.PROGRESS
            );
        } else if (playerTypeChecker.isSupported(playbackSource)) {
            seekController.seekTo(targetPosition, isSeekBack, false);
        } else {
            playbackControl.seekTo(targetPosition);
        }
    }

    /**
     * Converts the buffered position plus the seek into a percentage of the control's duration and
     * returns true while the source's replay limit percent is greater. Example: duration
     * 1,000,000, buffered 400,000 and seek 100,000 give 50, which passes with a limit of 60 and
     * fails with 40.
     */
    private boolean isBeyondReplayLimit(ErrorPlayable errorPlayable, long seekPosition) {
        float percent = calcPercent(playbackControl.getDuration(), playbackControl.getBufferedPosition() + seekPosition);
        return errorPlayable.getReplayLimitPercent() > percent;
    }

    private float calcPercent(long duration, long progress) {
        return (float) (progress * 100.0 / duration);
    }

    /**
     * Needs program info, no ad playing, and a control. The previous timer is stopped first. A
     * control that is not playing gets no timer unless the source is live or timeshift. Otherwise
     * a new Timer is made, since a cancelled one cannot be reused, and the task fires every 1000
     * ms after a 1000 ms delay.
     */
    protected void startProgressTimer() {
        if (programInfo == null || uiState.isAdPlaying() || playbackControl == null) {
            return;
        }

        stopProgressTimer();
        AbstractPlaybackSource playbackSource = getPlayer();
        PlayerControls playbackControl = this.playbackControl;
        // position updates run only while playing, or for live and timeshift sources
        if (playbackControl != null && !playbackControl.isPlaying()
                && !(playbackSource instanceof LivePlayer) && !(playbackSource instanceof TimeshiftPlayable)) {
            return;
        }
        if (playbackSource == null) {
            return;
        }

        PositionTimerTask positionTimerTask = new PositionTimerTask(this, handler);
        progressTimer = new Timer(false);
        progressTimer.scheduleAtFixedRate(positionTimerTask, 1000, 1000);
    }

    public void stopProgressTimer() {
        progressTimer.cancel();
    }

    /**
     * Despite its name it does not seek. It builds progress for the source type, stores the
     * progress value, pushes the update to the view and returns the derived seek position. Missing
     * view, control, program or player, a negative input, or a source that is neither restartable
     * nor has a positive program start clears the update and returns -1.
     */
    protected long seekToPosition(long progress) {
        if (getView() == null || playbackControl == null || progress < 0 || programInfo == null ||
                getPlayer() == null) {
            applyProgress(null);
            return -1;
        }
        AbstractPlaybackSource playbackSource = getPlayer();

        if (playbackSource != null && (playbackSource.isRestartable() || programInfo.getStartInMillis() > 0)) {
            PlaybackProgress playbackProgress;
            if (playbackSource instanceof LivePlayer) {
                playbackProgress = createLiveProgress(progress);
            } else if (playbackSource instanceof TimeshiftPlayable) {
                long offsetInMillis = ((TimeshiftPlayable) playbackSource).getOffsetInMillis();
                playbackProgress = createCatchupProgress(progress, offsetInMillis);
            } else if (playbackSource.isRestartable()) {
                playbackProgress = createOnDemandProgress(progress);
            } else {
                playbackProgress = createDefaultProgress(progress);
            }

            progressRepository.updateProgress(playbackProgress.getProgress());

            ProgressUpdate progressUpdate = new ProgressUpdate(
                    playbackProgress.getDuration(),
                    playbackProgress.getSecondaryProgress(),
                    playbackProgress.getProgress(),
                    playbackProgress.getPreInMillis(),
                    playbackProgress.getPostInMillis()
            );

            applyProgress(progressUpdate);

            return playbackProgress.getSeekPosition();
        }

        applyProgress(null);
        return -1;
    }

    /**
     * Default progress keeps the program position one minute behind the clock. Example: start S,
     * now S+1,000,000 and pre padding 60,000 give a threshold of S+940,000, so a progress of
     * 1,200,000 becomes 1,000,000. The value is then capped at duration plus both paddings. For
     * local playback, secondary progress is the same threshold position.
     */
    private PlaybackProgress createDefaultProgress(long progress) {
        if (progress < 0) {
            progress = 0;
        }
        long threshold = clock.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1);
        StreamInfo streamInfo = getPlayer().getStreamInfo();

        long preInMillis = streamInfo.getPaddingInfo().getPre().getMillis();
        long preRemainingMillis = streamInfo.getPaddingInfo().getPost().getMillis();

        long programStart = programInfo.getStartInMillis();

        if (programStart != -1 && programStart + (progress - preInMillis) > threshold) {
            progress = threshold + preInMillis - programInfo.getStartInMillis();
        }

        long maxProgress = programInfo.getDurationInMillis() + preInMillis + preRemainingMillis;

        if (progress > maxProgress) {
            progress = maxProgress;
        }
        int secondaryProgress = 0;
        if (uiState.isLocalPlayback() && playbackControl != null) {
            secondaryProgress = (int) (threshold + preInMillis - programInfo.getStartInMillis());
        }

        return new PlaybackProgress(
                programInfo.getStartInMillis(),
                getProgramDuration(),
                progress,
                secondaryProgress,
                preInMillis,
                preRemainingMillis,
                0
        );
    }

    /**
     * Scales the argument as thousandths of pre padding plus program duration plus post padding.
     * Example: 250 with a total of 3,600,000 gives 900,000 ms.
     */
    private long computeSeekOffset(int seekOffsetInSec) {
        AbstractPlaybackSource playbackSource = getPlayer();
        StreamInfo streamInfo = playbackSource != null ? playbackSource.getStreamInfo() : null;
        long prerollInSec = streamInfo != null ? streamInfo.getPaddingInfo().getPre().getMillis() : 0;
        long postrollInSec = streamInfo != null ? streamInfo.getPaddingInfo().getPost().getMillis() : 0;
        long programTotalInMillis = prerollInSec + getProgramDuration() + postrollInSec;
        return (seekOffsetInSec * programTotalInMillis) / 1000;
    }

    /**
     * Replaces the hide-controls timer, because a cancelled Timer cannot be rescheduled. After
     * 3000 ms it posts showLoading to the handler, and it calls onPlayerError on the view
     * immediately.
     */
    protected void scheduleHideControls() {
        hideControlsTimer.cancel();
        hideControlsTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread, so the view is called from the handler.
                handler.post(() -> {
                    if (getView() != null) {
                        getView().showLoading();
                    }
                });
            }
        };
        hideControlsTimer.schedule(timerTask, 3000);
        if (getView() != null) {
            getView().onPlayerError();
        }
    }

    /**
     * Does nothing when the playback state is not seekable.
     */
    private void seekTimeshiftBy(int seekOffsetInSec) {
        if (getPlaybackState().isSeekable()) {
            getPlaybackControl().seekTo(computeSeekPosition(seekOffsetInSec));
        }
    }

    /**
     * The absolute target is program start plus the computed offset, made relative to the playback
     * start and clamped between 0 and now minus the playback start. Example: with the playback
     * started 300,000 into the program and an offset of 200,000, the result -100,000 becomes 0.
     */
    private long computeSeekPosition(int seekOffsetInSec) {
        long playbackStartTime = getPlaybackState().getStartTime();
        long maxLimit = clock.currentTimeMillis();
        long positionInMillis = computeSeekOffset(seekOffsetInSec)
                + getProgramInfo().getStartInMillis() - playbackStartTime;
        // clamp the target between playback start and now
        if (positionInMillis + playbackStartTime < playbackStartTime) {
            positionInMillis = 0;
        } else if (positionInMillis + playbackStartTime > maxLimit) {
            positionInMillis = maxLimit - playbackStartTime;
        }
        return positionInMillis;
    }

    public void refreshPlayerControls() {
        updatePlayerControls();
    }

    /**
     * Reads the program info and the control without null checks. The dialog opens only once the
     * control reports ready.
     */
    public void startRecording(StreamSource streamSource) {
        ProgramBaseInfo programInfo = getProgramInfo();
        String cid = programInfo.getCid();
        Long programId = programInfo.getProgramId();
        Long startInUtcMillis = programInfo.getStartInMillis();

        if (getPlaybackControl().isReady()) {
            applyRecordingState(true, streamSource, cid, programId, startInUtcMillis);
        }
    }

    @Override
    public void setRecordingButtonText(@StringRes int textResId) {
        // no-op
    }

    @Override
    public void setRecordingButtonVisibility(int visibility) {
        RecordingButtonView buttonView = getView();
        if (buttonView != null) {
            buttonView.setRecordingButtonVisibility(visibility);
        }
    }

    @Override
    public void setRecordingButtonActivated(boolean activated) {
        RecordingButtonView buttonView = getView();
        if (buttonView != null) {
            buttonView.setRecordingButtonActivated(activated);
        }
    }

    @Override
    public void setRecordingButtonIconFont(@StringRes int resId) {
        RecordingButtonView buttonView = getView();
        if (buttonView != null) {
            buttonView.setRecordingButtonIconFont(resId);
        }
    }

    /**
     * Segments are refreshed before the controls state is built. The state goes both into uiState
     * and to the view, so the two stay in step.
     */
    public void updatePlayerControls() {
        PlayerControlsView playerControlsView = getView();
        if (playerControlsView == null) {
            return;
        }

        AbstractPlaybackSource playbackSource = getPlayer();
        refreshSegments(playbackSource);

        PlayerControlsViewState controlsViewState = controlsFactory.createControlsState(
                playbackSource,
                getProgramInfo(),
                playbackControl,
                getChannel(),
                getPlaybackState(),
                isControlsRequired(),
                uiState.isLocalPlayback(),
                uiState.isBuffering(),
                uiState.isAdPlaying(),
                seekController.getHasPendingAd(),
                false
        );
        uiState.setPlayerControlsViewState(controlsViewState);
        playerControlsView.setPlayerControlsViewState(controlsViewState);
    }

    @VisibleForTesting
    public void refreshSegments(AbstractPlaybackSource playbackSource) {
        if (playbackSource == null) {
            return;
        }

        if (playerTypeChecker.isSupported(playbackSource)) {
            if (markerSupportChecker.isSupported(playbackSource)) {
                setProgressSegments(playbackTracker.getSegments(playbackSource));
            }
        }
    }

    /**
     * Asks the source itself to fetch its program info from the EPG repository at the resolved
     * start position. Failures are logged with the error message.
     */
    protected void loadPlayerSource(AbstractPlaybackSource source) {
        if (source == null) {
            return;
        }

        Disposable previousDisposable = loadDisposable;
        if (previousDisposable != null) {
            previousDisposable.dispose();
        }

        long start = resolvePosition(source);
        loadDisposable = source
                .fetchProgramInfo(epgRepository, start)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::updateProgramInfo, PlayerPresenter::logLoadError);
    }

    /**
     * Stops the position timer and the seek controller's timer and drops queued handler work, so
     * no posted task reaches a detached view.
     */
    @Override
    public void detach() {
        super.detach();
        stopPositionUpdates();
        seekController.releaseTimer();
        clearHandlerMessages();
    }

    private void clearHandlerMessages() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    public void setProgressMarkers(List<Float> segments) {
        updateProgressMarkers(segments);
    }

    /**
     * The total is the program duration in whole seconds, using integer division, plus the pre and
     * post padding in seconds. Marker times are divided by it. Example: 3600 + 60 + 120 = 3780, so
     * a marker at 945 maps to 0.25. A null or empty list is passed through as it is, and a
     * non-positive duration shows nothing.
     */
    public void updateProgressMarkers(List<Float> segments) {
        float totalTime = getProgramDuration() / 1000L;
        if (totalTime <= 0) {
            return;
        }

        AbstractPlaybackSource source = getPlayer();
        if (source != null) {
            totalTime += (float) ((long) source.getStreamInfo().getPaddingInfo().getPreInSec() + source.getStreamInfo()
                    .getPaddingInfo().getPostInSec());
        }
        if (segments == null || segments.isEmpty()) {
            showProgressMarkers(new ProgressMarkers(segments));

            return;
        }

        List<Float> timingInPercentage = new ArrayList<>();
        for (Float segment : segments) {
            timingInPercentage.add(segment / totalTime);
        }
        showProgressMarkers(new ProgressMarkers(timingInPercentage));
    }

    /**
     * Divides each range's start and end by the playback duration in whole seconds. Example: a
     * range from 900 to 1800 over a total of 3600 gives 0.25 to 0.5. Nothing is shown without a
     * view or with a non-positive total.
     */
    public void setProgressSegments(List<TimeRange> segments) {
        PlayerControlsView playerControlsView = getView();
        if (playerControlsView == null) {
            return;
        }

        float totalTime = getPlaybackDuration() / 1000L;
        if (totalTime <= 0) {
            return;
        }

        List<RelativeRange> relativeSegments = new ArrayList<>();
        for (TimeRange range : segments) {
            long startTime = range.getStart();
            long endTime = range.getEnd();
            relativeSegments.add(new RelativeRange(startTime / totalTime, endTime / totalTime));
        }
        showProgressSegments(relativeSegments);
    }

    /**
     * Drops the error, so the previously shown program info stays in place.
     */
    private static void ignoreProgramError(Throwable error) throws Exception {
    }

    private static void ignoreRecordingError(Throwable error) throws Exception {
    }

    private static void logLoadError(Throwable error) throws Exception {
        Logger.log(TAG, error.getMessage());
    }

    /**
     * Each attach starts the once-a-second position checks and clears the seek controller's state.
     */
    @Override
    public void attach(View view) {
        super.attach(view);
        startPositionUpdates();
        seekController.resetState();
    }

    /**
     * Holds the presenter weakly so queued messages do not keep it alive. Messages are dropped
     * once it is gone or has no playback control, and message 1 hides the controls.
     */
    private static class PlayerMessageHandler extends HandlerUtils.SafeHandler {
        private final WeakReference<PlayerPresenter> playerRef;

        PlayerMessageHandler(PlayerPresenter playerPresenter) {
            this.playerRef = new WeakReference<>(playerPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerPresenter self = playerRef.get();
            if (self == null || self.getPlaybackControl() == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    self.setControlsVisibility(false);
                    break;
                default:
                    break;
            }
        }
    }
}
