/*
 * Serves as the abstract base of a player overlay layout that implements PlayerControlsView mostly
 * by forwarding. Playback requests such as live, replay and timeshift go to a ProgramPlaybackView
 * listener and are dropped while none is set. Control, channel and playback state go the other
 * way, into the presenter a subclass returns from getPresenter(). Attaching to a window calls the
 * presenter's onCreate and detaching calls its onDestroy. The presenter and the snack bar provider
 * must exist before the calls that use them.
 */
package com.lanvonex.core.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvonex.core.component.player.PlayerControlsViewState;
import com.lanvonex.core.component.player.PlayerStreamInfoViewState;
import com.lanvonex.core.model.ProgramBaseInfo;
import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.player.AbstractPlaybackSource;
import com.lanvonex.core.tracking.Tracking;

import replay.PlaybackAction;
import app.core.ids.ResourceIdsAppStrings;
import channels.Channel2;
import uiutil.MessageDisplayer;
import app.player.PlayerControls;
import timeshift.PlaybackState;
import app.dialog.DialogHelper;
import providers.MessagePresenter;

public abstract class PlayerOverlayView<Presenter extends PlayerPresenter> extends ConstraintLayout implements PlayerControlsView {

    /**
     * Built on the first player error and reused afterwards; showLoading dismisses it while it is
     * showing.
     */
    protected AlertDialog alertDialog;
    protected MessagePresenter toastProvider;
    protected MessageDisplayer snackBarProvider;

    /**
     * Null until setListener runs; every forwarding method checks it, so calls made before wiring
     * are ignored rather than failing.
     */
    protected ProgramPlaybackView listener;

    public PlayerOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract Presenter getPresenter();

    /**
     * Runs whenever the error dialog closes, by the OK button or otherwise, and cancels the
     * presenter's timer that would hide the controls.
     */
    private void onAlertDismissed(DialogInterface dialog) {
        getPresenter().cancelHideControlsTimer();
    }

    @Override
    public void showLoading() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void showEndOfStream() {
        if (listener != null) {
            listener.clearPlayback();
        }
    }

    @Override
    public void showProgramInfo(ProgramBaseInfo programBaseInfo) {
        if (listener != null) {
            listener.showProgramInfo(programBaseInfo);
        }
    }

    @Override
    public void playLiveChannel(String cid, Tracking.TrackingObject trackingObject) {
        if (listener != null) {
            listener.playLiveWithTracking(cid, trackingObject);
        }
    }

    @Override
    public void showControls() {
        // snackBarProvider is not null-checked here, so setSnackBarProvider must run before any
        // showControls call.
        snackBarProvider.show(this, ResourceIdsAppStrings.snackbar_message);
    }

    /** The controls are on screen now: the presenter keeps them so. */
    public void onControlsShown() {
        getPresenter().setControlsVisibility(true);
    }

    @Override
    public void setPlayerIdle(int state) {
        if (listener != null) {
            listener.setPlayerIdle(state);
        }
    }

    @Override
    public abstract void setPlayerControlStreamInfoViewState(PlayerStreamInfoViewState playerStreamInfoViewState);

    /**
     * The result is whatever the presenter's startPlayback() returns, so each query runs that call
     * again rather than reading a stored flag.
     */
    public boolean isPinRequired() {
        return getPresenter().startPlayback();
    }

    public MessageDisplayer getSnackBarProvider() {
        return snackBarProvider;
    }

    public MessagePresenter getToastProvider() {
        return toastProvider;
    }

    @Override
    public void hidePlayer() {
        if (listener != null) {
            listener.hidePlayer();
        }
    }

    public void onPresenterStart() {
        // Makes the same presenter call as onControlsShown.
        getPresenter().setControlsVisibility(true);
    }

    @Override
    public abstract void setRecordingButtonIconFont(@StringRes int textResId);

    @Override
    public abstract void setRecordingButtonText(@StringRes int textResId);

    @Override
    public abstract void setRecordingButtonVisibility(int visibility);

    @Override
    public abstract void setRecordingButtonActivated(boolean isActivated);

    @Override
    public void showPlayer() {
        if (listener != null) {
            listener.showPlayer();
        }
    }

    @Override
    public void onPlayerError() {
        // The builder runs only once, so the message, button and dismiss listener are fixed on the
        // first error and later errors re-show that dialog.
        if (alertDialog == null) {
            alertDialog = getAlertDialogProvider().createDialogBuilder().setMessage(ResourceIdsAppStrings.player_error_message).setPositiveButton(ResourceIdsAppStrings.ok, null)
                    .setOnDismissListener(dialog -> onAlertDismissed(dialog)).create();
        }
        alertDialog.show();
    }

    public void onPresenterResume() {
        // Resuming is forwarded to the presenter's onPlaybackEnded2.
        getPresenter().onPlaybackEnded2();
    }

    public void onPresenterPause() {
        Presenter presenter = getPresenter();
        // This lifecycle hook is the only one here that checks getPresenter() for null before
        // using it.
        if (presenter != null) {
            presenter.refreshPlayerControls();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onCreate gets a null argument, and because detaching calls onDestroy, each re-attach
        // runs onCreate again on the same presenter.
        getPresenter().onCreate(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getPresenter().onDestroy();
    }

    @Override
    public abstract void setPlayerControlsViewState(PlayerControlsViewState viewState);

    @Override
    public abstract void setProgress(ProgressUpdate progress);

    @Override
    public void playReplay(ProgramInfo replay,
                           Tracking.TrackingObject trackingObject,
                           long fromMills,
                           boolean jumpToLive,
                           PlaybackAction playEpgActionAfterPlayback) {
        if (listener != null) {
            listener.playReplay(replay, trackingObject, fromMills, jumpToLive, playEpgActionAfterPlayback);
        }
    }

    public void setChannelData(Channel2 channelData) {
        // Like the other setters that follow, this stores nothing in the view and only hands the
        // value to the presenter.
        getPresenter().setChannel(channelData);
    }

    public void setListener(ProgramPlaybackView listener) {
        this.listener = listener;
    }

    public void setPinRequiredOrLocked(boolean isPinRequired) {
        getPresenter().setControlsPinned(isPinRequired);
    }

    public void setPlayable(AbstractPlaybackSource playable) {
        getPresenter().changePlayer(playable);
    }

    public void setSnackBarProvider(MessageDisplayer snackBarProvider) {
        this.snackBarProvider = snackBarProvider;
    }

    public void setTimeshift(PlaybackState playbackState) {
        getPresenter().setPlaybackState(playbackState);
    }

    public void setToastProvider(MessagePresenter toastProvider) {
        this.toastProvider = toastProvider;
    }

    @Override
    public void playTimeshift(String cid, Tracking.TrackingObject trackingObject, long fromSec, int playFromLastTimeshift, boolean isRewind) {
        if (listener != null) {
            listener.playTimeshift(cid, trackingObject, fromSec, playFromLastTimeshift, isRewind);
        }
    }

    /**
     * Subclasses supply the DialogHelper whose builder onPlayerError uses for the error dialog.
     */
    public abstract DialogHelper getAlertDialogProvider();

    public abstract void setPlayerControl(PlayerControls playerControl);
}
