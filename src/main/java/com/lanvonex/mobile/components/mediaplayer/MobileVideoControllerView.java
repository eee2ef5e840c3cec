/*
 * A custom overlay over video playback carries commands between its widgets and a
 * MobileVideoControllerPresenter. The constructor inflates the layout, sends the control bar's
 * actions to handlePlayerAction and keeps the activity window for fullscreen and keep-screen-on
 * flags. Collaborators arrive later through setters: setMobileVideoControllerPresenter attaches
 * the presenter and gives it the control view, while the PIN presenter, dialog helper, snackbar
 * provider and OS provider are set separately, so many methods require those setters to have run.
 * Errors and recording results become short snackbars keyed by string resource ids, and key events
 * go to the presenter.
 */
package com.lanvonex.mobile.components.mediaplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;

import app.core.ids.ResourceIdsAppStrings;
import app.core.ids.ViewIds;
import app.pin.PinInputState;
import app.pin.PinPresenter;
import app.player.PlayerControls;
import app.player.PlayerListener;
import app.player.StreamingSession;

import databinding.MobileVideoControllerBinding;

import channels.Channel2;

import com.lanvonex.android.coremodule.util.AndroidOsProvider;
import com.lanvonex.core.component.player.PlayerControlsViewState;
import com.lanvonex.core.component.player.PlayerStreamInfoViewState;
import com.lanvonex.core.model.RecordingInfo;
import com.lanvonex.core.player.AbstractPlaybackSource;
import com.lanvonex.core.provider.RecordingInfoProvider;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.core.views.AdCuesWithDuration;
import com.lanvonex.core.views.PlaybackCommandError;
import com.lanvonex.core.views.PlayerOverlayView;
import com.lanvonex.core.views.ProgressMarkers;
import com.lanvonex.core.views.ProgressUpdate;
import com.lanvonex.core.views.RelativeRange;
import com.lanvonex.mobile.views.YouthPinProtectionView;

import controller.ControllerCallbacks;
import com.lanvonex.core.component.recording.SloganProvider;
import com.lanvonex.core.provider.ResourceProvider;

import kotlin.Unit;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;

import uiutil.ContextUtils;
import uiutil.MessageDisplayer;

import overlay.PinOverlayHandler;

import app.dialog.DialogHelper;

@SuppressLint("ViewConstructor")
public class MobileVideoControllerView extends PlayerOverlayView<MobileVideoControllerPresenter> implements
        MobileVideoControllerActions, MobileVideoControllerCallbacks, ControllerCallbacks, MediaPlayer, SloganProvider {

    /**
     * Taken from the enclosing activity at construction. keepScreenOn and clearKeepScreenOn still
     * check it for null.
     */
    private final Window window;
    private final View decorView;
    /**
     * These three are filled by bindViews from the inflated binding.
     */
    YouthPinProtectionView youthPinProtectionView;
    ProgressBar progressBar;
    PlayerControlView playerControlView;
    private AndroidOsProvider androidOsProvider;
    private MobileVideoControllerPresenter presenter;
    private PinPresenter youthPinPresenter;
    private DialogHelper alertDialogProvider;
    private RecordingInfoProvider recordingInfoProvider;
    private MobileVideoControllerBinding binding;

    public MobileVideoControllerView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        // Passing this as the parent attaches the layout to this view. bindViews must come next so
        // playerControlView exists before its listener is set.
        binding = MobileVideoControllerBinding.inflate(LayoutInflater.from(context), this);
        bindViews();
        // The listener reads presenter, so setMobileVideoControllerPresenter must run before the
        // user can trigger a control.
        playerControlView.setPlayerActionListener(this::handlePlayerAction);
        setupClickListeners();

        // findActivity must locate an Activity, because its window is dereferenced right away.
        Activity activity = ContextUtils.findActivity(this);
        window = activity.getWindow();
        decorView = window.getDecorView();
    }

    private void sendScreenTracking() {
        // listener is inherited. When none is set, a click sends no tracking.
        if (listener != null) {
            listener.playLive(Tracking.Screen.MOBILE_PLAYER.getAnalyticsName());
        }
    }

    private void setupClickListeners() {
        // A click anywhere on the container only sends screen tracking; it does not show or hide
        // the controls.
        findViewById(ViewIds.controllerContainer).setOnClickListener(this::onButtonClicked);
    }

    private void bindViews() {
        youthPinProtectionView = binding.youthPinProtectionView;
        progressBar = binding.progressBar;
        playerControlView = binding.playerControlView;
    }

    /**
     * Singleton actions are matched by identity, and the ones carrying data (SeekToOffset,
     * SeekRelative, Settings) by instanceof; an action matching no branch is ignored. For example,
     * a SeekRelativeAction carrying an offset becomes seekRelative with that same offset.
     * SettingsAction and AudioTracksAction both toggle audio tracks.
     */
    private Unit handlePlayerAction(@NonNull PlayerAction it) {
        if (it == DismissAction.INSTANCE) {
            presenter.dismissController();
        } else if (it == PlayAction.INSTANCE) {
            presenter.playOrResume();
            // The controls' state follows the player: play/pause reads what it does now.
            presenter.refreshPlayerControls();
        } else if (it == StartPlaybackAction.INSTANCE) {
            presenter.startPlayback();
        } else if (it == SeekBackwardAction.INSTANCE) {
            presenter.seekBackward();
        } else if (it == PauseAction.INSTANCE) {
            // As with play, the controls are refreshed afterwards so the play/pause button shows
            // the new state.
            presenter.pausePlayback();
            presenter.refreshPlayerControls();
        } else if (it == StartOrSeekAction.INSTANCE) {
            presenter.startOrSeekPlayback();
        } else if (it == ShareAction.INSTANCE) {
            presenter.onShareClicked();
        } else if (it == AudioTracksAction.INSTANCE) {
            presenter.toggleAudioTracks();
        } else if (it == HideSettingsAction.INSTANCE) {
            presenter.hideSettingsDialog();
        } else if (it == HideOverlaysAction.INSTANCE) {
            presenter.hideOverlays();
        } else if (it instanceof SeekToOffsetAction) {
            presenter.seekToOffset(((SeekToOffsetAction) it).getOffset());
        } else if (it instanceof SeekRelativeAction) {
            presenter.seekRelative(((SeekRelativeAction) it).getOffset());
        } else if (it instanceof SettingsAction) {
            presenter.toggleAudioTracks();
        } else if (it == ResetAction.INSTANCE) {
            presenter.resetSeekState();
        }

        // Returning null satisfies the Unit return type the Kotlin listener declares.
        return null;
    }

    private void onButtonClicked(final View v) {
        sendScreenTracking();
    }

    /**
     * These adapters ignore the listener's own arguments and only run the Kotlin callback, so
     * lambdas fit the view and dialog listener signatures.
     */
    private static void runAction(Function0<Unit> action, View v) {
        action.invoke();
    }

    private static void runActionOnDialogClick(Function0<Unit> action, DialogInterface v, int w) {
        action.invoke();
    }

    private static void runActionOnPositiveClick(Function0<Unit> action, DialogInterface v, int w) {
        // Only the positive button runs the action; the negative and neutral buttons do nothing.
        // runActionOnDialogClick runs on any button.
        if (w == DialogInterface.BUTTON_POSITIVE) {
            action.invoke();
        }
    }

    public void resumePlayback() {
        // Calls the presenter's startPlayback2, not the startPlayback that StartPlaybackAction
        // uses.
        this.presenter.startPlayback2();
    }

    @Override
    public void showPlaybackError(String errorTitle, String errorMessage) {
        // The title and message arguments are not shown; the snackbar uses a fixed string
        // resource.
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.playbackError, Snackbar.LENGTH_SHORT);
    }

    public void clearMarkers() {
        // Markers are cleared by passing an empty list, not null.
        presenter.setProgressMarkers(Collections.emptyList());
    }

    @Override
    public void setAdPosition(int text) {

    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Calls the superclass dispatch, bypassing this class's dispatchKeyEvent, which hands
        // every key to the presenter. This is the path to normal view-hierarchy key handling.
        return super.dispatchKeyEvent(event);
    }

    public void showControls() {
        // Shows nothing directly; it only restarts the presenter's auto-hide, and the presenter
        // drives visibility.
        presenter.refreshAutoHide();
    }

    @Override
    public void showUnavailableError() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.unavailableError, Snackbar.LENGTH_SHORT);
    }

    public void setControlsEnabled(boolean enabled) {
        presenter.setControlsVisibility(enabled);
    }

    @Override
    public void onYouthPinChanged() {
        youthPinPresenter.refresh();
    }

    public void setNormalizedAdCues(ProgressMarkers adCues) {
        playerControlView.setNormalizedAdCues(adCues);
    }

    @Override
    public void clearKeepScreenOn() {
        // The flag is cleared only when a window was found; otherwise nothing happens.
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void showConfirmDialog(int buttonTextId, String message, Function0<Unit> action) {
        // The action runs only when the positive button is pressed (see runActionOnPositiveClick).
        alertDialogProvider.showConfirmDialog(buttonTextId, message, (v, w) -> runActionOnPositiveClick(action, v, w));
    }

    @Override
    public void onRecordingInfoLoaded(RecordingInfo recordingInfo) {
        // With null info, the error snackbar is shown instead of the recording info.
        if (recordingInfo != null) {
            recordingInfoProvider.openRecordingInfo(this, recordingInfo);
        } else {
            snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.recordingInfoError, Snackbar.LENGTH_SHORT);
        }
    }

    public void setAdCuesWithDuration(@Nullable List<RelativeRange> adCues) {
        // A null list is passed into AdCuesWithDuration unchanged.
        playerControlView.setNormalizedAdCuesWithDuration(new AdCuesWithDuration(adCues));
    }

    @Override
    public void stopView() {
        // Only hides the spinner; stopPlayback is the method that closes the player.
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onAdEnded() {
    }

    @Override
    public void showNetworkError() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.networkError, Snackbar.LENGTH_SHORT);
    }

    public void resetControls() {
        playerControlView.reset();
    }

    public void setStreamSelection(Channel2 streamSelection) {
        this.presenter.setProgramInfo(streamSelection);
    }

    public void triggerPlay() {
        presenter.playOrResume();
    }

    @Override
    public void showLoadError() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.loadError, Snackbar.LENGTH_SHORT);
    }

    public void setPlaybackOption(StreamingSession.StreamType playbackOption) {
        this.presenter.onStreamTypeChanged(playbackOption);
    }

    @Override
    public void showUnknownError() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.unknownError, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void close() {
        // close and resume only toggle between GONE and VISIBLE; the presenter is not told.
        setVisibility(GONE);
    }

    @Override
    public void showSubscriptionError(String s, String s1, String s2) {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.subscriptionError, Snackbar.LENGTH_SHORT);
    }

    public void setProviders(MessageDisplayer snackBarProvider, RecordingInfoProvider recordingInfoProvider) {
        // Calls the superclass setter directly, then hands the provider to the PIN view itself,
        // which has the same effect as this class's override.
        super.setSnackBarProvider(snackBarProvider);
        this.recordingInfoProvider = recordingInfoProvider;
        youthPinProtectionView.setSnackBarProvider(snackBarProvider);
    }

    @TargetApi(19)
    @Override
    public void enterFullscreen() {
        // Needs setAndroidOSProvider first. On API 19 and above, immersive sticky keeps the bars
        // hidden after a swipe. On API 18, only FULLSCREEN and HIDE_NAVIGATION are set, and a
        // touch brings the navigation bar back. @TargetApi(19) quiets lint about the newer flags.
        if (androidOsProvider.isAtLeast(19)) {
            decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void showChannelError() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.channelError, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void setLayoutFullscreen() {
        // Lays the content out as if fullscreen without hiding the system bars.
        decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void showMessage(String message) {
        snackBarProvider.showTextMessage(this, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showParentalError() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.parentalError, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showDialog(int channelResId) {
        // An info dialog whose only button is OK.
        alertDialogProvider.showInfoDialog(channelResId, ResourceIdsAppStrings.ok);
    }

    @Override
    public void showNoRights() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.noRightsError, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showStreamError() {
        // Uses the same loadError string as showLoadError and showServiceError.
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.loadError, Snackbar.LENGTH_SHORT);
    }

    /** A stream became ready: nothing to tell (the presenter hears the player's states itself). */
    @Override
    public void onPlayerReady() {
    }

    public void startCastSession() {
        // Casting is expressed to the presenter as a stream type change to CAST.
        presenter.onStreamTypeChanged(StreamingSession.StreamType.CAST);
    }

    @Override
    public void showDrmError() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.drmError, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void dismiss() {
        // Passes the no-rights string id to the snackbar provider's dismiss call.
        snackBarProvider.dismissSnackBar(this, ResourceIdsAppStrings.noRightsError);
    }

    @Override
    public void resetPlayerControls() {
        playerControlView.refresh();
    }

    public void setPlaybackSpeeds(List<Float> playbackSpeeds) {
        presenter.setPlaybackSpeeds(playbackSpeeds);
    }

    @Override
    public void hideYouthPin() {
        youthPinPresenter.hidePinInput();
    }

    @Override
    public void keepScreenOn() {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key goes to the presenter, whose return value says whether it was consumed. super
        // is not called here; handleKeyEvent is the route to default dispatch.
        return presenter.onKeyDown(event);
    }

    @Override
    public void showLiveError() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.liveError, Snackbar.LENGTH_SHORT);
    }

    @Override
    public DialogHelper getAlertDialogProvider() {
        return alertDialogProvider;
    }

    public PlayerListener getPlayerStateListener() {
        // The presenter itself serves as the player's state listener.
        return presenter;
    }

    @Override
    public MobileVideoControllerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showGeoError() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.geoError, Snackbar.LENGTH_SHORT);
    }

    public void maybeShowPinPrompt() {
        // The controls are pinned only while the PIN input is not on screen.
        if (!youthPinPresenter.isViewShown()) {
            presenter.setControlsPinned(true);
        }
    }

    @Override
    public void showPlaybackRestricted() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.playbackRestricted, Snackbar.LENGTH_SHORT);
    }

    public void pausePlayback() {
        presenter.pausePlayback();
    }

    @Override
    public void showRequestError() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.requestError, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void setPlayerStateInfo(PlaybackCommandError error) {
        // Only these three errors show a message; any other PlaybackCommandError shows nothing.
        if (error.equals(PlaybackCommandError.FASTFORWARD_NOT_ALLOWED)) {
            playerControlView.showMessage(ResourceIdsAppStrings.fastForwardNotAllowed);
        } else if (error.equals(PlaybackCommandError.GT12_FASTFORWARD_WITH_MARKERS_NOT_ALLOWED)) {
            playerControlView.showMessage(ResourceIdsAppStrings.fastForwardWithMarkersNotAllowed);
        } else if (error.equals(PlaybackCommandError.GT12_FASTFORWARD_WITHOUT_MARKERS_NOT_ALLOWED)) {
            playerControlView.showMessage(ResourceIdsAppStrings.fastForwardWithoutMarkersNotAllowed);
        }
    }

    @Override
    public void onPlayerEvent(@Nullable String channelToken, @NonNull String eventTopic, int jump) {
    }

    public void stopPlayback() {
        presenter.closePlayer();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // A trackball movement restarts the auto-hide timer, and returning false leaves the event
        // unconsumed.
        presenter.refreshAutoHide();
        return false;
    }

    public boolean isRecording() {
        // Reports the presenter's isStreamLocked.
        return presenter.isStreamLocked();
    }

    public boolean isYouthPinVisible() {
        // Reads only the PIN view's visibility, not the PIN presenter's state.
        return youthPinProtectionView.getVisibility() == VISIBLE;
    }

    public void setAlertDialogProvider(DialogHelper alertDialogProvider) {
        this.alertDialogProvider = alertDialogProvider;
        // The same dialog helper is shared with the PIN view.
        youthPinProtectionView.setAlertDialogProvider(alertDialogProvider);
    }

    public void setAndroidOSProvider(AndroidOsProvider androidOSProvider) {
        this.androidOsProvider = androidOSProvider;
    }

    public void setCastDeviceName(CharSequence castDeviceName) {
        presenter.setSubtitleText(castDeviceName);
    }

    public void setFullScreenControls(boolean value) {
        this.presenter.setAdvancedMode(value);
    }

    public void setMobileVideoControllerPresenter(MobileVideoControllerPresenter presenter) {
        // Order matters: attach first, then hand over the control view, then onPresenterStart, so
        // the start logic sees a fully wired presenter.
        this.presenter = presenter;
        presenter.attach(this);
        presenter.setControlsView(playerControlView);
        onPresenterStart();
    }

    public void setOnPinProtectionListener(PinOverlayHandler onPinProtectionListener) {
        // Needs setYouthPinPresenter to have run first.
        this.youthPinPresenter.setListener(onPinProtectionListener);
    }

    @Override
    public void setPlayerControl(PlayerControls playerControl) {
        presenter.setPlaybackControl(playerControl);
    }

    @Override
    public void setPlayerControlStreamInfoViewState(@NonNull PlayerStreamInfoViewState state) {
        playerControlView.setPlayerControlStreamInfoViewState(state);
    }

    @Override
    public void setPlayerControlsViewState(@NonNull PlayerControlsViewState state) {
        playerControlView.setPlayerControlsViewState(state);
    }

    @Override
    public void setProgress(@NonNull ProgressUpdate update) {
        playerControlView.setPlayerControlProgressViewState(update);
    }

    @Override
    public void setRecordingButtonActivated(boolean activated) {
        playerControlView.setRecordingButtonActivated(activated);
    }

    @Override
    public void setRecordingButtonIconFont(int iconFont) {
        playerControlView.setRecordingButtonIconFont(iconFont);
    }

    @Override
    public void setRecordingButtonText(int text) {

    }

    @Override
    public void setRecordingButtonVisibility(int visibility) {
        playerControlView.setRecordingButtonVisibility(visibility);
    }

    @Override
    public void setSnackBarProvider(MessageDisplayer snackBarProvider) {
        super.setSnackBarProvider(snackBarProvider);
        // The override also passes the provider to the PIN view, so its messages use the same
        // snackbars.
        youthPinProtectionView.setSnackBarProvider(snackBarProvider);
    }

    public void setVideoControllerListener(VideoControllerListener videoControllerListener) {
        this.videoControllerListener = videoControllerListener;
    }

    /** The player view holding this controller; null while none does. */
    private VideoControllerListener videoControllerListener;

    public void setYouthPinPresenter(PinPresenter youthPinPresenter) {
        // The PIN view gets the same presenter, so this class and the view drive a single PIN
        // presenter.
        this.youthPinPresenter = youthPinPresenter;
        youthPinProtectionView.setYouthPinPresenter(youthPinPresenter);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void showServiceError() {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.loadError, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showMessageWithAction(String message, Function0<Unit> action) {
        // The action runs when the snackbar's action is clicked.
        snackBarProvider.showActionMessage(this, message, v -> runAction(action, v));
    }

    @Override
    public void setYouthPinState(@NonNull PinInputState pinInputState) {
        this.youthPinPresenter.setPinInputState(pinInputState);
    }

    @Override
    public void resume() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hideControls() {
        this.playerControlView.hide();
    }

    @Override
    public void showStreamNotFound(String s, String s1) {
        snackBarProvider.showSnackBar(this, ResourceIdsAppStrings.streamNotFound, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showPositiveDialog(Function0<Unit> action) {
        // Unlike showConfirmDialog, the action runs on any button of the confirmation.
        alertDialogProvider.showConfirmation((v, w) -> runActionOnDialogClick(action, v, w));
    }

    // The player view's calls (MobilePlayerView)

    /** A new playable: a refused command's message goes with the one it was refused on. */
    @Override
    public void setPlayable(AbstractPlaybackSource playable) {
        // The previous playable's refused-command message is cleared before the superclass takes
        // the new playable.
        playerControlView.clearMessage();
        super.setPlayable(playable);
    }

    /**
     * Only stored and returned here; it is false until set.
     */
    private boolean pictureInPicturePending;

    /** The controls are on screen with their buttons. */
    public boolean isExpanded() {
        // Example: visible but collapsed gives false, so toggleControls shows the controls rather
        // than hiding them.
        return playerControlView.getVisibility() == VISIBLE && !playerControlView.isCollapsed();
    }

    public boolean isTimeshiftAvailable() {
        // Returns false before a presenter is set, instead of dereferencing null.
        return presenter != null && presenter.isTimeshiftAvailable();
    }

    /** An ad plays: no controls over it. */
    public void onAdPlaying() {
        // Controls hidden here come back through refreshPlayerControls in onContentPlaying.
        presenter.setControlsVisibility(false);
    }

    public void onAdPreparing() {
        // The spinner shown while an ad prepares is hidden again by stopView in onContentPlaying.
        showProgress();
    }

    /** The content plays: the spinner goes, the controls show its state. */
    public void onContentPlaying() {
        stopView();
        presenter.refreshPlayerControls();
    }

    public void onCastStreamChanged() {
        presenter.onCastStarted();
    }

    public void onPlaybackReset() {
        resetControls();
    }

    public void onPlayerRestored() {
        resume();
    }

    public void onDetached() {
        presenter.detach();
    }

    public void setAdCues(ProgressMarkers adCues) {
        setNormalizedAdCues(adCues);
    }

    public void setMessageProviders(MessageDisplayer snackBarProvider, ResourceProvider resourceProvider) {
        // resourceProvider is not used. Going through the override means the PIN view gets the
        // snackbar provider as well.
        setSnackBarProvider(snackBarProvider);
    }

    /** Picture-in-picture waits for the user's consent; it starts once given. */
    public void setPictureInPicturePending(boolean pending) {
        pictureInPicturePending = pending;
    }

    public boolean isPictureInPicturePending() {
        return pictureInPicturePending;
    }

    /** The channel the PIN is asked for. */
    public void setPinChannel(Channel2 channel) {
        presenter.setChannel(channel);
    }

    public void setStreamType(StreamingSession.StreamType streamType) {
        // Same as setPlaybackOption, which passes the type to the presenter's onStreamTypeChanged.
        setPlaybackOption(streamType);
    }

    public void toggleControls() {
        // Expanded controls are hidden outright; otherwise only the presenter's auto-hide is
        // refreshed.
        if (isExpanded()) {
            hideControls();
        } else {
            showControls();
        }
    }

    public void updateControls() {
        presenter.updatePlayerControls();
    }

    /** Zapping went on or off: the controls show what it leaves. */
    public void updateZappingState() {
        presenter.refreshPlayerControls();
    }

    // MediaPlayer: the youth PIN state of local playback

    @Override
    public void reset() {
        // The PIN state is reset first, then the input is hidden.
        youthPinPresenter.reset();
        youthPinPresenter.hidePinInput();
    }

    @Override
    public void setPinInputState(@NonNull PinInputState pinInputState) {
        setYouthPinState(pinInputState);
    }

    @Override
    public void refreshPinState() {
        youthPinPresenter.refresh();
    }

    // SloganProvider: the recording button's messages and dialogs

    private void showShortMessage(int messageResId) {
        // Each message below is a short snackbar from a fixed string resource; the arguments of
        // the calling methods are not shown.
        snackBarProvider.showMessage(this, messageResId, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showVariantDialog() {
        // Shows the same unsupported message as showUnsupportedMessage.
        showShortMessage(ResourceIdsAppStrings.unsupported_message);
    }

    @Override
    public void showRemoveConfirmation(@NonNull Function0<Unit> onConfirmCallback) {
        // The callback runs on any button, unlike showDeleteConfirmation, which requires the
        // positive button.
        alertDialogProvider.showConfirmation((dialog, which) -> onConfirmCallback.invoke());
    }

    @Override
    public void showUnsupportedMessage() {
        showShortMessage(ResourceIdsAppStrings.unsupported_message);
    }

    @Override
    public void showDeleteConfirmation(int withConflict, @NonNull String programTitle, @NonNull Function0<Unit> onConfirmCallback) {
        // withConflict is passed through as the helper's first argument.
        alertDialogProvider.showTitledConfirmation(withConflict, programTitle, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onConfirmCallback.invoke();
            }
        });
    }

    @Override
    public void onRecordingConflict(@NonNull String collidingProgramTitle, @NonNull String newProgramTitle, int channelSwitchingWillBeAvoidedCount) {
        // Only the colliding program's title is shown; the other arguments are not used.
        showMessage(collidingProgramTitle);
    }

    @Override
    public void dismissDialog() {
        alertDialogProvider.dismissDialog();
    }

    @Override
    public void showChannelSwitchedMessage(@NonNull String programTitle, @NonNull String channelName) {
        // The program title and channel name are not part of the message.
        showShortMessage(ResourceIdsAppStrings.channel_switched_message);
    }

    @Override
    public void showRecordingFailedMessage() {
        showShortMessage(ResourceIdsAppStrings.recording_failed_message);
    }

    @Override
    public void showErrorMessage() {
        showShortMessage(ResourceIdsAppStrings.error_message);
    }

    @Override
    public void showRemovedMessage() {
        showShortMessage(ResourceIdsAppStrings.removed_message);
    }

    @Override
    public void showSavedMessage(@NonNull String programTitle, @NonNull String episodeTitle) {
        showShortMessage(ResourceIdsAppStrings.saved_message);
    }

    @Override
    public void showSuccessMessage() {
        showShortMessage(ResourceIdsAppStrings.success_message);
    }

    @Override
    public void showRecordingCancelledMessage() {
        showShortMessage(ResourceIdsAppStrings.recording_cancelled_message);
    }

    @Override
    public void showRecordingDeletedMessage() {
        showShortMessage(ResourceIdsAppStrings.recording_deleted_message);
    }

    @Override
    public void showRecordingStartedMessage(@NonNull String programTitle, @NonNull String episodeTitle, @NonNull String channelName) {
        showShortMessage(ResourceIdsAppStrings.recording_started_message);
    }

    @Override
    public void showNoSpaceMessage() {
        showShortMessage(ResourceIdsAppStrings.no_space_message);
    }

    @Override
    public void showGenericErrorMessage() {
        showShortMessage(ResourceIdsAppStrings.generic_error_message);
    }

    @Override
    public void showNetworkErrorMessage() {
        // Shares generic_error_message with showGenericErrorMessage and showFallbackMessage.
        showShortMessage(ResourceIdsAppStrings.generic_error_message);
    }

    @Override
    public void showUnavailableMessage() {
        showShortMessage(ResourceIdsAppStrings.unavailable_message);
    }

    @Override
    public void showUndoSnackbar(@NonNull String message, @NonNull Function0<Unit> onUndoCallback) {
        // The undo callback runs when the snackbar's action is clicked.
        snackBarProvider.showActionMessage(this, message, v -> onUndoCallback.invoke());
    }

    @Override
    public void showUpcomingMessage() {
        showShortMessage(ResourceIdsAppStrings.upcoming_message);
    }

    @Override
    public void showFallbackMessage() {
        showShortMessage(ResourceIdsAppStrings.generic_error_message);
    }

    @Override
    public void showDefaultSnackbar() {
        // Uses the provider's show call with the same string as showRemovedMessage, rather than
        // the short-message path.
        snackBarProvider.show(this, ResourceIdsAppStrings.removed_message);
    }
}
