/*
 * Hosts the phone video player: it sends each playable either to the local player or to a cast
 * session, and it drives the controller overlay, the channel-zapping pager, PIN-protection states,
 * pause and banner ads, audio focus, picture-in-picture and pinch zoom. The host wires it up
 * through the setters, then calls setupListeners, setupGestures and attachView, and pairs
 * onResumeView with onPauseView. The view shares its state with the base class's watch manager,
 * which holds the current playable, and with playbackTarget, the active streaming session that
 * setPlaybackTarget hands over between local and cast. Program data loads on an io scheduler and
 * is applied on the main thread through disposables that are replaced on each reload. Controller,
 * pager, cast and ad callbacks all come back to this view, which forwards layout changes to the
 * PlayerViewListener set by the host.
 */
package com.lanvonex.mobile.views;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.media.MediaRouter;

import adviews.BannerAdView;

import app.core.ids.BoolIds;
import app.core.ids.ColorIds;
import app.core.ids.ExtendedAppConfig;
import app.core.ids.IntIds;
import app.core.ids.StreamSettingsCache;
import app.core.ids.StringIds;

import channels.Channel2;
import channel.ChannelsDataSource;

import channelprovider.ChannelsDataProvider;

import com.lanvonex.android.coremodule.util.AndroidOsProvider;
import com.lanvonex.android.coremodule.util.EdgeTimer;
import com.lanvonex.core.cast.CastWrapper;
import com.lanvonex.core.component.ads.BrandingDayAdPresenter;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.component.player.PlayerControlsViewState;
import com.lanvonex.core.component.player.PlayerControlsViewStateFactory;
import com.lanvonex.core.component.player.PlayerStreamInfoViewState;
import com.lanvonex.core.component.player.StreamInfoViewStateFactory;
import com.lanvonex.core.component.recording.RecordingPresenter;
import com.lanvonex.core.model.ProgramBaseInfo;
import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams;
import com.lanvonex.core.model.watchintent.ReplayWatchIntent;
import com.lanvonex.core.model.watchintent.WatchIntent;
import com.lanvonex.core.model.watchintent.WatchIntentFactory;
import com.lanvonex.core.model.watchintent.WatchIntentParams;
import com.lanvonex.core.player.AbstractPlaybackSource;
import com.lanvonex.core.player.NoPlayable;
import com.lanvonex.core.player.PlayerHelper;
import com.lanvonex.core.player.PlayerHelperMessage;
import com.lanvonex.core.provider.PictureInPictureProvider;
import com.lanvonex.core.provider.ResourceProvider;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.core.tracking.TrackingHelper;
import com.lanvonex.core.view.PauseAdView;
import com.lanvonex.core.views.AbstractPlayerView;
import com.lanvonex.core.views.AudioVolume;
import com.lanvonex.core.views.PlayerOverlayView;
import com.lanvonex.core.views.ProgressMarkers;
import com.lanvonex.core.views.ProgressUpdate;
import com.lanvonex.core.views.RelativeRange;
import com.lanvonex.core.views.ScaleMode;
import com.lanvonex.core.views.StreamSource;
import com.lanvonex.core.views.VpView;
import com.lanvonex.easycast.EasycastCoordinator;
import com.lanvonex.easycast.EasycastListener;
import com.lanvonex.easycast.EasyCastManager;
import com.lanvonex.mobile.cast.CastPlaybackController;
import com.lanvonex.mobile.components.mediaplayer.AudioTracks;
import com.lanvonex.mobile.components.mediaplayer.CancelHide;
import com.lanvonex.mobile.components.mediaplayer.Close;
import com.lanvonex.mobile.components.mediaplayer.ControllerAction;
import com.lanvonex.mobile.components.mediaplayer.Forward;
import com.lanvonex.mobile.components.mediaplayer.HideOverlays;
import com.lanvonex.mobile.components.mediaplayer.HideSettings;
import com.lanvonex.mobile.components.mediaplayer.Lock;
import com.lanvonex.mobile.components.mediaplayer.MediaPlayer;
import com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerPresenter;
import com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerView;
import com.lanvonex.mobile.components.mediaplayer.VideoControllerListener;
import com.lanvonex.mobile.components.mediaplayer.Play;
import com.lanvonex.mobile.components.mediaplayer.Restart;
import com.lanvonex.mobile.components.mediaplayer.Rewind;
import com.lanvonex.mobile.components.mediaplayer.SelectOption;
import com.lanvonex.mobile.components.mediaplayer.SelectStream;
import com.lanvonex.mobile.components.mediaplayer.Share;
import com.lanvonex.mobile.components.mediaplayer.StartOrSeek;
import com.lanvonex.mobile.components.mediaplayer.TextAction;
import com.lanvonex.mobile.components.mediaplayer.Volume;
import com.lanvonex.mobile.components.mediaplayer.Zap;
import com.lanvonex.mobile.views.zapping.ProgramBaseInfoMapper;
import com.lanvonex.mobile.views.zapping.ZappingChannels;
import com.lanvonex.mobile.views.zapping.ZappingFacade;
import com.lanvonex.mobile.views.zapping.viewpager.ZappingPageSource;
import com.lanvonex.mobile.views.zapping.viewpager.ZappingPagerAdapter;
import com.lanvonex.mobile.views.zapping.viewpager.ZappingPagerPresenter;
import com.lanvonex.mobile.views.zapping.viewpager.ZappingViewPager;
import com.lanvonex.network_util.exceptions.ZapiException;
import com.lanvonex.tcf.ConsentManager;

import common.ChannelUtils;
import common.DelayedTask;
import app.util.ImageType;
import app.util.ZapiImageUrlFactory;

import app.network.NetworkStatus;

import databinding.MobilePlayerBinding;

import app.dialog.DialogHelper;
import app.strings.StringProvider;

import java.util.List;
import java.util.Locale;
import java.util.Timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.common.Logger;

import onboarding.EasycastOnboardingPresenter;

import orchestration.PlaybackOrchestrator;

import overlay.PinOverlayHandler;

import app.pin.InitialState;
import app.pin.PinBlockedState;
import app.pin.PinInputState;
import app.pin.PinRequiredState;
import app.pin.WatchIntentState;
import app.pin.WrongPinState;
import app.pin.PinPresenter;

import playables.RecordingPlayer;
import playables.ReplayPlayer;
import timeshift.TimeshiftPlayable;

import app.player.PlayerControls;
import app.player.StreamingSession;

import com.lanvonex.core.player.BasePlayerFragment;

import io.reactivex.Single;

import com.lanvonex.core.component.recording.MobileRecordingPresenter;

import rxschedulers.RxSchedulers;

import io.reactivex.disposables.Disposable;

import uiutil.ContextUtils;
import uiutil.MessageDisplayer;
import viewutil.ScreenHelper;

import zapping.ZappingItem;

/**
 * Besides rendering, the view is the listener for channel-list updates, cast sessions and routes,
 * onboarding, pager channel selection and branding-day ads, so each of those sources calls
 * straight into the methods below.
 */
public class MobilePlayerView extends AbstractPlayerView implements ChannelsDataProvider.Listener,
        EasyCastManager.Listener, EasycastListener<AbstractPlaybackSource>,
        EasycastOnboardingPresenter.Listener, ZappingPagerPresenter.Listener,
        BrandingDayAdPresenter.Listener, MobileView {

    private static final String TAG = BasePlayerFragment.class.getSimpleName();

    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * view; only delayedWatchRunnable is posted or removed through it.
     */
    private final Handler handler = new Handler();

    /**
     * Only handed to the cast onboarding presenter in onResumeView and cleared from it in
     * onPauseView.
     */
    @Deprecated
    private FragmentManager fragmentManager;
    private EasycastOnboardingPresenter easycastOnboardingPresenter;
    private EasycastCoordinator castCoordinator;
    private CastWrapper castWrapper;
    private EasyCastManager easycastManager;

    /**
     * Receives the PIN text typed into the controller, which arrives as a TextAction in
     * onMediaPlayerAction.
     */
    private PinOverlayHandler pinProtectionListener;

    /**
     * The same listener also goes to the controller view, so PIN entry reaches it from both the
     * controller and the action dispatch.
     */
    public void setOnPinProtectionListener(PinOverlayHandler listener) {
        this.pinProtectionListener = listener;
        videoControllerView.setOnPinProtectionListener(listener);
    }

    private PinchGestureListener pinchGestureListener;
    private SwipeGestureListener swipeGestureListener;
    private StringProvider stringProvider;
    private ExtendedAppConfig variant;
    private PlayerViewListener mobilePlayerViewListener;
    /**
     * Holds the latest refreshWatchState load; it is disposed before each new load so an older,
     * slower result cannot overwrite the controls.
     */
    private Disposable watchDisposable;
    private CastPlaybackController castHelper;
    private DialogHelper alertDialogProvider;
    private TrackingHelper trackingHelper;
    private PlayerControlsViewStateFactory playerControlViewStateProvider;
    private StreamInfoViewStateFactory playerControlStreamInfoViewStateProvider;
    private Disposable zappingDisposable;

    private ConsentManager tcfManager;
    private PlaybackOrchestrator playbackOrchestrator;
    private AndroidOsProvider androidOSProvider;
    private StreamSettingsCache streamSettingsCache;
    private NetworkStatus connectivityProvider;

    /**
     * Replaced on each startRecallTimer call; cancelTimer and stopRecallTimer cancel only the most
     * recent one.
     */
    private Timer timer;

    private MobileViewPresenter mobileViewPresenter;
    private AudioManager audioManager;
    private PictureInPictureProvider pictureInPictureProvider;
    private BrandingDayAdPresenter brandingDayAdPresenter;
    /**
     * Built once on API 26 and above and kept, because abandonAudioFocusRequest has to be given
     * the same request object that requestAudioFocus used.
     */
    private AudioFocusRequest audioFocusRequest;
    /**
     * Decides whether playback starts by itself on a new target in setPlaybackTarget; startCasting
     * copies the local play-when-ready flag into it, the stop-cast swipe copies the cast helper's
     * autoplay, and recording playback forces it to true.
     */
    private boolean resumeOnStart;

    /**
     * Created in setupListeners but registered only by onPlayerIdle while offline; the flag below
     * tracks registration so detachView unregisters it only once.
     */
    private BroadcastReceiver networkReceiver;
    private boolean networkReceiverRegistered;
    /**
     * Current-program lookup for PIN tracking; disposed when a new lookup starts, when live
     * tracking stops and on detach.
     */
    private Disposable liveWatchDisposable;
    private Activity activity;
    private ProgramBaseInfoMapper programBaseInfoMapper;
    private MobileRecordingPresenter mobileRecordingPresenter;
    private ChannelLogoUriFactory channelLogoUriFactory;
    private ZapiImageUrlFactory zapiImageUrlFactory;
    private WatchIntentFactory watchIntentFactory;
    private ZappingFacade zappingFacade;

    private ChannelsDataSource channelsDataSource;
    /**
     * The scale mode last set for full screen; onStreamPrepared reapplies it to each newly
     * prepared stream. It starts as FIT.
     */
    private ScaleMode fullScreenScaleMode;

    private MobilePlayerBinding binding;
    private MobileVideoControllerView videoControllerView;
    private VpView videoView;
    private ConstraintLayout videoPlayerRootLayout;
    private FrameLayout videoContainer;
    /**
     * Package-private and created in initZappingPager, so it is null until setupListeners has run.
     */
    ZappingPagerPresenter zappingPresenter;
    private ZappingViewPager zappingViewPager;
    /**
     * The host activity seen as a MediaPlayer; applyWatchState and refreshPinState use it while
     * playback is remote, and release clears it.
     */
    private MediaPlayer castMediaPlayer;
    private PauseAdView pauseAdView;
    /**
     * Set to the controller view in setupListeners; it carries the PIN state while playback is
     * local.
     */
    private MediaPlayer localMediaPlayer;
    /**
     * The active streaming session, first set when setupListeners calls updateCastRouteState;
     * attachView, detachView, onStreamTypeChanged and the click listener read it without a null
     * check, so that setup has to come first.
     */
    private StreamingSession playbackTarget;
    private ChannelsDataProvider channelsDataProvider;

    /**
     * Program-info load for the pager item; replaced on each observeProgramInfo call.
     */
    private Disposable channelDataDisposable;

    /**
     * Inflation and view binding happen here, while services arrive later through setters, so no
     * method that touches those services may run from the constructor.
     */
    public MobilePlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates the layout with this view as parent and attaches it at once, which is why
        // bindViews can read the child views straight from the binding.
        binding = MobilePlayerBinding.inflate(LayoutInflater.from(context), this, true);
        bindViews();
        // Walks the context chain to the hosting activity; later code uses it for receivers,
        // dialogs, the UI thread and system services.
        activity = ContextUtils.findActivity(this);

        videoControllerView.setListener(this);

        // Full screen starts in FIT, which keeps the zapping pager at scale 1 until the user
        // pinches to fill.
        fullScreenScaleMode = ScaleMode.FIT;
    }

    private void bindViews() {
        MobilePlayerBinding viewBinding = binding;
        videoControllerView = viewBinding.videoController;
        videoView = viewBinding.videoView;
        videoPlayerRootLayout = viewBinding.playerRoot;
        videoContainer = viewBinding.videoContainer;
        zappingViewPager = viewBinding.zappingViewPager;
        pauseAdView = viewBinding.pauseAdView;
    }

    @Override
    public void applyPlayable(@NonNull AbstractPlaybackSource playable) {
        PlayerOverlayView<?> overlay = getVideoControllerView();
        // Clears any PIN-required or locked flag left from a previous playable before the new one
        // is shown.
        overlay.setPinRequiredOrLocked(false);
        overlay.setPlayable(playable);
        overlay.setChannelData(getWatchManager().getChannel(playable));

        if (playable.isCasting()) {
            String tag = getChromecastTag(playable);
            trackingHelper.trackEvent(null, null,
                    Tracking.Action.CASTING,
                    Tracking.Event.START_CASTING, tag);
        }

        // A playable with no start position is passed on as -1, which the players receive in place
        // of an explicit position.
        long startPosition = playable.getStartPosition() != null ?
                playable.getStartPosition() : -1L;
        String token = playable.getToken();

        // Refreshes the watch manager's channel list from the provider before playback starts, so
        // it holds the latest ids.
        getWatchManager().setChannelIds(channelsDataProvider.getChannelIds());

        boolean autoPlay = playable.isAutoPlay();
        // The route follows the coordinator's casting flag, not the playable's own isCasting flag,
        // so a playable can be sent remotely even when its flag is false.
        if (castCoordinator.isCasting()) {
            Logger.debug(TAG, "play remote: " + playable.getChannelId());
            updateTimeshiftState();
            playRemote(playable, autoPlay, startPosition, token);
        } else {
            Logger.debug(TAG, "play local: " + playable.getChannelId());
            playLocal(playable, autoPlay, startPosition, token);
        }
        // Runs after playback starts, so createWatchIntent can read the position from the player
        // control that is now in place.
        createWatchIntent(playable);
        hideVideoAd();
        if (playable.isCasting()) {
            refreshWatchState();
        }

        observeProgramInfo(playable);

        showZappingChannel(playable);

        // Ties the local player back to this view's video surface, including after a remote start.
        localPlayer.setVideoView(videoView);
    }

    @Override
    public void onCastSessionStarted() {
        if (castCoordinator.isConnected()) {
            videoControllerView.getPresenter().onCastStarted();
            setCastDeviceName(castHelper.getDeviceName());
            mobilePlayerViewListener.close();
            hideVideoView();
        }
    }

    @Override
    public void onCastSessionResumed() {
        if (castCoordinator.isConnected()) {
            onCastConnected();
        }
    }

    @Override
    public void onZappingToggled() {
        videoControllerView.updateZappingState();
        refreshWatchState();
    }

    @Override
    public void onRoutesAdded(List<MediaRouter.RouteInfo> newDevices) {
        mobilePlayerViewListener.updatePlayerLayout();
        if (castCoordinator.isCasting()) {
            hideVideoView();
        }
    }

    @Override
    public void onRoutesRemoved(List<MediaRouter.RouteInfo> removedDevices) {
        mobilePlayerViewListener.updatePlayerLayout();
    }

    @Override
    public void onCastStreamInfoChanged(AbstractPlaybackSource playable) {
        Logger.debug(TAG, "onCastStreamInfoChanged: " + playable);
        if (playable != null) {
            videoControllerView.onCastStreamChanged();

            startWatch(playable);
            updateTimeshiftState();
            castCoordinator.reset();
            onCastConnected();

            observeProgramInfo(playable);
        } else {
            getWatchManager().setPlayable(null);
            mobilePlayerViewListener.updatePlayerLayout();
            updateChannelName(null);
        }
    }

    @Override
    public void onCastSessionEnded() {
        castCoordinator.onSessionEnded();
        getWatchManager().setPlayable(null);
        switchPlayback(localPlayer);
    }

    @Override
    public void onCastSessionRestored() {
        onCastSessionReady(false);
    }

    @Override
    public void onCastSessionReady(boolean track) {
        if (castCoordinator.isConnected()) {
            if (track) {
                String tag = getChromecastTag(getWatchManager().getCurrentPlayable());
                trackingHelper.trackEvent(null, null,
                        Tracking.Action.CASTING,
                        Tracking.Event.START_CASTING, tag);
            }
            getWatchManager().setLastPosition(localPlayer.getPosition());
            onCastConnected();
        }
    }

    @Override
    public void onCastDisconnected() {
        Logger.info(TAG, "onCastDisconnected: ");
        castCoordinator.reset();
        videoControllerView.updateControls();
    }

    @Override
    public void onRemoteMediaPlayerStatusUpdated() {
        Logger.info(TAG, "onRemoteMediaPlayerStatusUpdated: ");
    }

    @Override
    public void onCastStateChanged() {
        mobilePlayerViewListener.updatePlayerLayout();
    }

    @Override
    public void addAdView(BannerAdView adView, int width, int height) {
        if (videoContainer != null) {
            videoContainer.addView(adView, width, height);
        }
    }

    @Override
    public void removeAdView(BannerAdView adView) {
        if (videoContainer != null) {
            videoContainer.removeView(adView);
        }
    }

    @Override
    public void onAdPreparing() {
        Logger.debug(TAG, "onAdPreparing");
        if (videoControllerView != null) {
            videoControllerView.onAdPreparing();
        }
    }

    @Override
    public void onAdPlaying() {
        Logger.debug(TAG, "onAdPlaying");
        resetScale();
        if (videoControllerView != null) {
            videoControllerView.onAdPlaying();
        }
        brandingDayAdPresenter.onAdPlaying();
        mobilePlayerViewListener.onAdPlaying();
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public void onPlaybackReset() {
        videoControllerView.onPlaybackReset();
    }

    @Override
    public void onContentComplete() {
        pictureInPictureProvider.onContentComplete();
    }

    @Override
    public void onStreamPrepared() {
        applyFullScreenScaleMode();
        activity.runOnUiThread(this::onContentPlaying);

        easycastOnboardingPresenter.onPlaybackStarted();
        mobilePlayerViewListener.onContentPlaying();
    }

    private void onContentPlaying() {
        // Resets the cast coordinator and refreshes timeshift state, so a stream that is now
        // playing drops any pending cast transition.
        Logger.debug(TAG, "onContentPlaying");
        castCoordinator.reset();
        updateTimeshiftState();
        if (videoControllerView != null) {
            videoControllerView.onContentPlaying();
        }
        brandingDayAdPresenter.onContentPlaying();
    }

    @Override
    public void onPlayerStateChanged(@NonNull PlayerHelper playerState) {
        if (playerState instanceof PlayerHelperMessage) {
            showSnackBarWithAction(StringIds.playerError, -1);
            String message = ((PlayerHelperMessage) playerState).getMessage();
            playerViewPresenter.showError(message);
        } else if (playerState instanceof NoPlayable) {
            showSnackBarWithAction(StringIds.castNotSupported, -1);
            stopLocalPlayback();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        pictureInPictureProvider.updatePlaybackState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // The cast assumes the host activity implements MediaPlayer; any other activity makes this
        // line throw ClassCastException.
        castMediaPlayer = (MediaPlayer) activity;
        pictureInPictureProvider.setActivity(activity);
        pictureInPictureProvider.setAspectRatio(IntIds.pipAspectWidth, IntIds.pipAspectHeight);
    }

    @Override
    public void showZapiError(ZapiException e) {
        Logger.debug(TAG, "EVENT_WATCH: Error");
        if (e == null) {
            showSnackBarWithAction(StringIds.genericError, -1);
            return;
        }
        if (!e.isPinError()) {
            videoControllerListener.onCloseVideo();
        }
        WatchIntent watchIntent = (WatchIntent) e.getPayload();
        if (watchIntent != null && !watchIntent.isCasting()) {
            setVideoVisibility(true);
            showVideoView();
        }
        if (e.isPinError()) {
            handlePinError(e);
            return;
        }
        if (e.isHandled()) {
            return;
        }
        // Codes 6, 7 and 426 share the not-available snackbar, while 401, 436, 515, 421 and 422
        // each get their own dialog or text.
        switch (e.getCode()) {
            case 6:
            case 7:
            case 426:
                showSnackBarWithAction(StringIds.errorNotAvailable, -1);
                break;
            case 401:
                alertDialogProvider.showAlert(StringIds.error401);
                break;
            case 436:
                alertDialogProvider.showRegionDialog();
                break;
            case 515:
                alertDialogProvider.showSubscriptionDialog();
                break;
            case 421:
                showSnackBarWithAction(StringIds.error421, -1);
                break;
            case 422:
                alertDialogProvider.showUpgradeDialog(variant.getShopUrl(), getOpenShopListener());
                break;
            // Unknown codes show the generic text with the code appended in the default locale, so
            // code 500 becomes the generic message followed by " (500)".
            default:
                showSnackBarText(getResources().getString(StringIds.genericError)
                        + String.format(Locale.getDefault(), " (%d)", Integer.valueOf(e.getCode())), -1);
                break;
        }
    }

    /**
     * A swipe up casts at once when a device is already chosen and the controller is not expanded,
     * or opens the device chooser when none is chosen. Other gestures do nothing. The null return
     * stands for Kotlin's Unit.
     */
    private Unit handleStartCastGesture(SwipeGesture gesture) {
        if (gesture == SwipeUpGesture.INSTANCE) {
            if (easycastManager.hasSelectedDevice()) {
                if (!videoControllerView.isExpanded()) {
                    startCasting();
                }
            } else {
                easycastManager.showDeviceChooser(activity);
            }
        }
        return null;
    }

    /**
     * The host always hears about the channel, but the pager refreshes only for a real channel id,
     * not when the name is cleared.
     */
    private void updateChannelName(String cid) {
        mobilePlayerViewListener.onChannelChanged(cid);
        if (cid != null) {
            zappingViewPager.refresh();
        }
    }

    /**
     * Builds the stream-info and controls view states that the host renders.
     * shouldShowProgramThumbnail is true in the wrong-PIN or blocked case; then the program image
     * and progress are left out, timeshift is turned off, and the program appears in the zapping
     * pager instead.
     */
    private void updatePlayerControls(ProgramBaseInfo programBaseInfo,
                                      boolean shouldShowProgramThumbnail,
                                      Channel2 channel,
                                      WatchIntent intent,
                                      AbstractPlaybackSource playable) {

        String programUrl = null;
        // The detail image URL is built only when program info exists and the thumbnail path is
        // not in use.
        if (programBaseInfo != null
                && !shouldShowProgramThumbnail) {
            programUrl = this.zapiImageUrlFactory.getImageUrl(programBaseInfo.getImageToken(),
                    ImageType.DETAIL_HIGH);
        }
        boolean isReplayAvailable = videoControllerView
                .getPresenter().isReplayAvailable();
        boolean isRestartAvailable = videoControllerView
                .getPresenter().isRestartAvailable();

        // The stream info uses the accent color for one color slot and white for the other;
        // progress info is left out in the PIN-error case.
        mobilePlayerViewListener.setStreamInfoViewState(playerControlStreamInfoViewStateProvider
                .create(channel,
                        programBaseInfo, channelLogoUriFactory, isReplayAvailable, false,
                        shouldShowProgramThumbnail ? null : videoControllerView.getPresenter()
                                .getProgressInfo(), programUrl, true,
                        getResources().getColor(ColorIds.accent),
                        Color.WHITE));

        // In the PIN-error case the program is shown as a zapping item; a missing channel gives a
        // null channel id and not an error.
        if (shouldShowProgramThumbnail && programBaseInfo != null) {
            String cid = channel != null ?
                    channel.getCid() : null;

            ZappingItem zappingItem = ZappingItem.Factory.create(cid, programBaseInfo);

            boolean casting = intent.isCasting();
            boolean contentZappable = intent.isContentZappable();
            // Replay playables open the pager item expanded.
            boolean isExpanded = playable instanceof ReplayPlayer;
            zappingFacade.showProgram(zappingItem, casting, contentZappable, isExpanded);
        }

        // Timeshift is offered only when there is no PIN error and the controller reports that
        // timeshift is available.
        mobilePlayerViewListener.setPlayerControlsViewState(playerControlViewStateProvider
                .createControlsState(playable,
                        programBaseInfo,
                        getPlayerControl(),
                        channel, getWatchManager().getPlaybackState(),
                        shouldShowProgramThumbnail,
                        false,
                        !shouldShowProgramThumbnail && videoControllerView.isTimeshiftAvailable(),
                        isReplayAvailable,
                        isRestartAvailable,
                        true));
    }

    /**
     * Error sink for observeProgramInfo; a failed program load leaves the pager item as it was.
     */
    private static void ignoreError(Throwable error) throws Exception {
    }

    /**
     * Shows the current program in the pager only after a wrong PIN or a blocked PIN; the channel
     * is not null-checked because scheduleLiveTracking returns early on a null channel.
     */
    private void trackContentInfo(PinInputState pinInputState, Channel2 channel, boolean chromecast, WatchIntent watchIntent,
                                  boolean expandPlayer, ProgramInfo programInfo) throws Exception {
        boolean isPinWrong = (pinInputState instanceof WrongPinState ||
                pinInputState instanceof PinBlockedState);
        if (isPinWrong && programInfo != null) {
            ZappingItem zappingItem = ZappingItem.create(channel.getCid(), programInfo);
            zappingFacade.showProgram(zappingItem, chromecast, watchIntent.isContentZappable(), expandPlayer);
        }
    }

    private static void ignoreWatchStateError(Throwable error) throws Exception {
    }

    /**
     * Expands the collapsed video back to wrap-content. When the view is collapsed and has a
     * layout transition, the expanded callbacks wait for the animation to end and the listener
     * removes itself so it fires once. Otherwise they run at once.
     */
    private void updateVideoViewLayout() {
        LayoutTransition videoTransition = isVideoViewCollapsed() ? videoView.getLayoutTransition() : null;
        if (videoTransition != null) {
            videoTransition.addTransitionListener(new LayoutTransition.TransitionListener() {

                @Override
                public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                }

                @Override
                public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                    videoTransition.removeTransitionListener(this);
                    mobilePlayerViewListener.updatePlayerLayout();
                    mobilePlayerViewListener.setVideoExpanded(true);
                    mobilePlayerViewListener.onVideoExpanded();
                }
            });
        }
        videoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (videoTransition == null) {
            mobilePlayerViewListener.updatePlayerLayout();
            mobilePlayerViewListener.setVideoExpanded(true);
            mobilePlayerViewListener.onVideoExpanded();
        }
        videoControllerView.setVisibility(View.VISIBLE);
        // The layout is also updated at once, so the host reacts to the controller becoming
        // visible before any animation ends.
        mobilePlayerViewListener.updatePlayerLayout();
    }

    /**
     * A missing view counts as collapsed. The 2-pixel threshold matches the height hideVideoView
     * sets, so a measured height of 0, 1 or 2 means collapsed.
     */
    private boolean isVideoViewCollapsed() {
        View view = videoView;
        if (view == null) {
            return true;
        }
        return view.getMeasuredHeight() <= 2;
    }

    @Override
    public void updateTimeshiftState() {
        AbstractPlaybackSource playable = getWatchManager().getCurrentPlayable();
        if (playable == null) {
            return;
        }
        boolean isRecording = playable instanceof RecordingPlayer;
        if (isRecording
                || playable instanceof TimeshiftPlayable) {
            stopLiveTracking(playable.getChannelId());
        }

        if (playbackTarget != null
                && StreamingSession.StreamType.CAST
                .equals(playbackTarget.getType())) {
            updateCastDeviceName();

            if (castCoordinator.isSessionStarted()
                    && isRecording) {
                castHelper.updatePosition();
            }
        }

        refreshWatchState();
    }

    @Override
    public void onChannelsChanged(ChannelsDataProvider provider) {
        castHelper.setChannelIds(provider.getChannelIds());
        zappingViewPager.refresh();
        // Channels that come after the playable put the pager on its channel, which it lacked till then.
        AbstractPlaybackSource playable = getWatchManager().getCurrentPlayable();
        if (playable != null) {
            showZappingChannel(playable);
        }
    }

    /**
     * Skipped for casting playables; otherwise the presenter's current channel is looked up by id,
     * which may be null if the list has not loaded yet, and the pager is moved to it.
     */
    private void showZappingChannel(AbstractPlaybackSource playable) {
        if (!playable.isCasting()) {
            zappingPresenter.setCurrentChannel(channelsDataProvider.getChannel(playable.getChannelId()));
            zappingViewPager.setChannel(zappingPresenter.getCurrentChannel());
        }
    }

    @Override
    public void handleWatchIntent(@NonNull WatchIntent watchIntent) {
        videoControllerView.getPresenter().setProgramInfo(findChannelData(watchIntent));
    }

    @Override
    protected Channel2 getCurrentChannel() {
        return getWatchManager().getChannel(getWatchManager().getCurrentPlayable());
    }

    /**
     * Records the PIN state centrally, then hands it to the cast or local MediaPlayer. A forced
     * update resets that player first; a non-forced update also makes the video visible.
     */
    private void applyWatchState(PinInputState pinInputState, boolean forceUpdate) {
        pinInputStateProvider.setState(pinInputState);

        if (castCoordinator.isRemotePlayback()) {
            applyMediaPlayerState(castMediaPlayer, pinInputState, forceUpdate);
        } else {
            applyMediaPlayerState(localMediaPlayer, pinInputState, forceUpdate);
        }

        if (!forceUpdate) {
            setVideoVisibility(true);
        }
    }

    /**
     * The layout transition is detached during the change so showing or hiding does not animate,
     * then restored. INVISIBLE keeps the video's space in the layout, unlike GONE.
     */
    private void setVideoVisibility(boolean visible) {
        LayoutTransition layoutTransition = videoView.getLayoutTransition();
        videoView.setLayoutTransition(null);
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        videoView.setVisibility(visibility);
        videoControllerView.setVisibility(visibility);
        videoView.setLayoutTransition(layoutTransition);
    }

    /**
     * The reset happens before the new state is set, so a forced update starts from a clean
     * player.
     */
    private void applyMediaPlayerState(MediaPlayer mediaPlayer, PinInputState pinInputState,
                                       boolean forceReset) {
        if (forceReset) {
            mediaPlayer.reset();
        }
        mediaPlayer.setPinInputState(pinInputState);
    }

    /**
     * Loads the playable's program info and updates the current pager item with it; the earlier
     * load is disposed so that only the latest playable's result is applied. A null playable does
     * nothing.
     */
    private void observeProgramInfo(AbstractPlaybackSource playable) {
        if (playable == null) {
            return;
        }
        if (channelDataDisposable != null) {
            channelDataDisposable.dispose();
        }
        channelDataDisposable = playable
                .loadProgramInfo(epgRepository)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.main())
                .subscribe(programStreamSource -> updateZappingInfo(playable, programStreamSource),
                        MobilePlayerView::ignoreError);
    }

    /**
     * A null program leaves the pager item as it was.
     */
    private void updateZappingInfo(AbstractPlaybackSource playable, ProgramBaseInfo programStreamSource) throws Exception {
        if (programStreamSource != null) {
            ZappingItem zappingItem = ZappingItem.Factory.create(playable.getChannelId(), programStreamSource);
            zappingFacade.updateCurrent(zappingItem, playable);
        }
    }

    /**
     * Looks up the current program for the channel and hands it to trackContentInfo with the PIN
     * state; a null channel skips the lookup, and a new call cancels the previous lookup.
     */
    private void scheduleLiveTracking(final WatchIntent watchIntent, final PinInputState pinInputState,
                                      final boolean isReplay, final boolean chromecast, Channel2 channel) {
        if (channel == null) {
            return;
        }
        if (liveWatchDisposable != null) {
            liveWatchDisposable.dispose();
        }
        liveWatchDisposable = epgRepository.getCurrentProgram(channel.getCid())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.main())
                .subscribe(programInfo -> trackContentInfo(pinInputState, channel, chromecast, watchIntent, isReplay, programInfo),
                        MobilePlayerView::logPinError);
    }

    private static void logPinError(Throwable throwable) throws Exception {
        Logger.error(TAG, "handlePinRelatedError", throwable);
    }

    /**
     * Pinch and swipe detection are attached through handleVideoTouch, which passes each event to
     * both detectors.
     */
    private void setupTouchListener() {
        videoView.setOnTouchListener(
                (v, event) -> handleVideoTouch(v, event));
    }

    /**
     * Chooses the target from the coordinator's connection state; if that target is already
     * active, setPlaybackTarget returns without change.
     */
    private void updateCastRouteState() {
        if (castCoordinator.isConnected()) {
            switchPlayback(castHelper);
        } else {
            switchPlayback(localPlayer);
        }
    }

    private void subscribeToPlayerEvents() {
        playbackOrchestrator.subscribeToPlayerEvents();
    }

    /**
     * Uses the legacy listener form below API 26 and the stored AudioFocusRequest from API 26 on,
     * mirroring requestAudioFocus; nothing happens before the view is attached or, on API 26 and
     * up, before focus was first requested.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (!androidOSProvider.isApiLevelAtLeast(Build.VERSION_CODES.O)) {
            audioManager.abandonAudioFocus(this);
        } else if (audioFocusRequest != null) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }
    }

    /**
     * A timeshift playable also passes its timeshift data into the playback state, so seekability
     * and range follow the new stream.
     */
    private void startWatch(AbstractPlaybackSource playable) {
        getWatchManager().setPlayable(playable);
        if (playable instanceof TimeshiftPlayable) {
            getWatchManager().getPlaybackState().update(((TimeshiftPlayable) playable).getTimeshift());
        }
    }

    /**
     * Debounces zapping: the local video hides (unless cast state is on), any pending watch is
     * dropped, and the shared runnable is refilled and posted again. Skip-confirmation is set
     * because openChannel has already asked through confirmAndRun where a prompt was due.
     */
    private void scheduleWatchIntent(Channel2 channel,
                                     boolean currentFlowLocked, Tracking.TrackingObject trackingObject) {
        if (!castWrapper.castState()) {
            setVideoVisibility(false);
        }
        handler.removeCallbacks(delayedWatchRunnable);
        delayedWatchRunnable.direct = currentFlowLocked;
        delayedWatchRunnable.params = new LiveWatchIntentParams(channel.getCid(), trackingObject);
        delayedWatchRunnable.params
                .setSkipConfirmation(true);
        // With a 200 ms delay, zaps at 0 ms and 150 ms start only the second channel, at 350 ms.
        handler.postDelayed(delayedWatchRunnable, 200L);
    }

    /**
     * Undoes hideVideoView's 2-pixel height and shows the controller; unlike updateVideoViewLayout
     * it does not notify the host.
     */
    private void showVideoView() {
        videoControllerView.setVisibility(View.VISIBLE);
        videoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * In spite of its name this returns the zoom that stretches the view across the screen's long
     * side: long side divided by (short side times view aspect). A 2400×1080 screen with a 16/9
     * view gives 2400 / 1920 = 1.25. With no context it returns 1.
     */
    private Float calculateAspectRatio(View view, Context context) {
        if (context != null) {
            int w = ScreenHelper.getScreenWidth(context);
            int h = ScreenHelper.getScreenHeight(context);
            int minDim = Math.min(w, h);
            int maxDim = Math.max(w, h);
            Float aspectRatio = ScreenHelper.getAspectRatio(view);
            if (aspectRatio == null) {
                // A view that has not been measured falls back to 16:9, so the zoom limit still
                // has a value.
                aspectRatio = 16F / 9;
                Logger.warn(TAG, "view is not ready to calculate aspect ratio");
            }
            return maxDim / (minDim * aspectRatio);
        }
        return 1f;
    }

    /**
     * Without an end time or a player control the PIN state falls back to InitialState with a
     * forced reset. Otherwise a WatchIntent is built on io and a PIN-required state is applied on
     * the main thread.
     */
    private void createWatchIntent(AbstractPlaybackSource playable) {
        Long currentStreamEndTime = playable.getEndTime();
        if (currentStreamEndTime == null || getPlayerControl() == null) {
            applyWatchState(InitialState.INSTANCE, true);
            return;
        }

        watchIntentFactory.createFromPlayable(playable, castWrapper.castState())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.main())
                .subscribe(watchIntent -> startWatchWithIntent(currentStreamEndTime, watchIntent),
                        MobilePlayerView::logShowError);
    }

    /**
     * The PIN-required state carries the end time, the intent and the player position read when
     * the intent arrives, and it resets the player.
     */
    private void startWatchWithIntent(Long currentStreamEndTime, WatchIntent watchIntent) throws Exception {
        PinRequiredState pinRequiredState =
                new PinRequiredState(currentStreamEndTime,
                        watchIntent,
                        getPlayerControl().getPosition());
        applyWatchState(pinRequiredState, true);
    }

    private static void logShowError(Throwable throwable) throws Exception {
        Logger.error(TAG, "show", throwable);
    }

    /**
     * Only while casting and with a playable: the tag is "chromecast_" plus the lower-cased type
     * name, so a type name of Replay gives chromecast_replay. Otherwise null.
     */
    private String getChromecastTag(AbstractPlaybackSource playable) {
        return castCoordinator.isCasting()
                && playable != null ?
                "chromecast_" + playable.getTypeName().toLowerCase(
                        Locale.getDefault())
                : null;
    }

    /**
     * Stops through the orchestrator and then lets the host lay out for the stopped player.
     */
    private void stopPlayback() {
        playbackOrchestrator.stop();
        mobilePlayerViewListener.updatePlayerLayout();
    }

    /**
     * Does nothing where picture-in-picture is unsupported. If consent is required, the controller
     * marks PiP as pending and the consent dialog opens on the activity, which must be an
     * AppCompatActivity. Otherwise only a user request shows the unavailable snackbar.
     */
    private void handlePlaybackConsent(boolean userRequest) {
        if (!pictureInPictureProvider.isSupported()) {
            return;
        }
        if (pictureInPictureProvider.isConsentRequired()) {
            videoControllerView.setPictureInPicturePending(true);
            tcfManager.showConsentDialog((AppCompatActivity) activity);
        } else if (userRequest) {
            showSnackBar(StringIds.pipNotAvailable);
        }
    }

    /**
     * Pinch zoom is kept between 1 and the fill limit: with a limit of 1.25, a factor of 1.1 is
     * applied while 1.4 or 0.8 leave the scale unchanged.
     */
    private void applyScaleFactor(Float scaleFactor) {
        float maxScaleFactor = calculateAspectRatio(zappingViewPager, activity);
        if (scaleFactor >= 1f && scaleFactor <= maxScaleFactor
        ) {
            ScreenHelper.setScale(zappingViewPager, scaleFactor);
            zappingViewPager.requestLayout();
        }
    }

    @Nullable
    private Channel2 findChannelData(WatchIntent watchIntent) {
        String cid = watchIntent.getChannelId();
        return channelsDataProvider.getChannel(cid);
    }

    private String getStreamUrlTag(AbstractPlaybackSource playable) {
        return null;
    }

    /**
     * With nothing playing, the watch is scheduled and the pager moves right away. Otherwise
     * confirmAndRun may ask to leave a replay or timeshift first, and the dismiss action either
     * reverts the pager or tells the host.
     */
    private void openChannel(Channel2 channel, AbstractPlaybackSource currentSource, boolean currentFlowLocked, Tracking.TrackingObject trackingObject) {
        if (currentSource == null) {
            scheduleWatchIntent(channel, currentFlowLocked, trackingObject);
            zappingViewPager.setChannel(channel);
        } else {
            confirmAndRun(null, currentSource, () -> openChannelAfterConfirm(channel, currentFlowLocked, trackingObject),
                    () -> onZapDismiss(currentFlowLocked));
        }
    }

    /**
     * Notifies the presenter after the action runs, so it sees only confirmed actions; cancel
     * actions skip this step.
     */
    private void runAction(ConfirmableAction action) {
        action.execute();
        playerViewPresenter.onActionExecuted();
    }

    /**
     * The pager is moved only for locked flows; zaps from the controller leave it where it is.
     */
    private void openChannelAfterConfirm(Channel2 channel, boolean currentFlowLocked,
                                         Tracking.TrackingObject trackingObject) {
        scheduleWatchIntent(channel, currentFlowLocked, trackingObject);
        if (currentFlowLocked) {
            zappingViewPager.setChannel(channel);
        }
    }

    /**
     * A locked flow, started from the pager, scrolls it back to the playing channel; a controller
     * zap only tells the host it was cancelled.
     */
    private void onZapDismiss(boolean currentFlowLocked) {
        if (currentFlowLocked) {
            zappingViewPager.revert();
        } else {
            mobilePlayerViewListener.onZapCancelled();
        }
    }

    /**
     * A null source is a controller zap and is tracked as the remote-cast screen; SwipeRight maps
     * to its own screen and any other source counts as a left swipe.
     */
    private Tracking.TrackingObject trackingForScreen(ZappingPageSource source) {
        if (source == null) {
            return Tracking.Screen.REMOTE_CAST;
        }
        if (source == ZappingPageSource.SwipeRight.INSTANCE) {
            return Tracking.Screen.SWIPE_RIGHT;
        }
        return Tracking.Screen.SWIPE_LEFT;
    }

    /**
     * Switches without the full-screen lock, so setPlaybackTarget restarts playback on the new
     * target itself and does not hand it back to the host.
     */
    private void switchPlayback(StreamingSession newPlayback) {
        setPlaybackTarget(newPlayback, false);
    }

    @Override
    public void showVideoControls() {
        super.showVideoControls();
        getVideoControllerView().onControlsShown();
    }

    /**
     * Controller zaps run unlocked and use the tracking screen for a null source.
     */
    private void zapToChannel(Channel2 channel) {
        openChannel
                (channel, getWatchManager().getCurrentPlayable(), false, trackingForScreen(null));
    }

    /**
     * Hands playback from the current session to a new one. The old target is suspended, its token
     * and position are taken, then it is stopped and unhooked; the new target is hooked and gets
     * the token. Playback then restarts remotely, locally, or through the host's watch call.
     */
    private void setPlaybackTarget(StreamingSession newPlayback,
                                   boolean fullScreenLocked) {
        // A null target or the target already active leaves everything as it is, so repeated route
        // checks do not restart playback.
        if (newPlayback == null || playbackTarget == newPlayback) {
            return;
        }

        AbstractPlaybackSource playable = getWatchManager().getCurrentPlayable();
        boolean isRecordingPlayback = playable instanceof RecordingPlayer;
        long lastPosition = -1L;
        String token = null;
        if (playbackTarget != null) {
            // Recordings keep -1 in place of the old position.
            if (!isRecordingPlayback) {
                lastPosition = playbackTarget.getCurrentPosition();
            }
            // The token is read after suspend and before stop, so it is taken from a target that
            // is still set up.
            playbackTarget.suspend();
            token = playbackTarget.getToken();
            playbackTarget.stop();
            playbackTarget.removeStreamingListener(this);
        }

        playbackTarget = newPlayback;
        newPlayback.addStreamingListener(this);
        playbackTarget.setToken(token);

        // Once true it stays true here; recording playback forces it on.
        resumeOnStart = isRecordingPlayback || resumeOnStart;

        if (castCoordinator.isCasting()) {
            // A timeshift that is not seekable is restarted through the host's watch flow with the
            // playable's own params; any other remote playback starts where the local one stopped.
            if (isTimeshiftActive()) {
                mobilePlayerViewListener.watch(playable.getIntentParams());
            } else {
                playRemote(playable, resumeOnStart, lastPosition, null);
                observeProgramInfo(playable);
            }
        } else {
            // With the full-screen lock the host restarts the watch; otherwise local playback
            // resumes at the saved position, with no token.
            if (fullScreenLocked) {
                mobilePlayerViewListener.watch(playable.getIntentParams());
            } else {
                playLocal(playable, resumeOnStart, lastPosition, getStreamUrlTag(playable));
            }
        }

        videoControllerView.setStreamType(playbackTarget.getType());
    }

    /**
     * True for a timeshift playable whose playback state is not seekable.
     */
    private boolean isTimeshiftActive() {
        return getWatchManager().getCurrentPlayable() instanceof TimeshiftPlayable
                && !getWatchManager().getPlaybackState().isSeekable();
    }

    /**
     * With remote volume, ADJUST_SAME with FLAG_SHOW_UI opens the system volume panel without
     * changing the level, through the session's media controller when there is one and the audio
     * manager otherwise. Local volume uses the host's own control.
     */
    private void adjustVolume() {
        if (easycastManager.isRemoteVolume()) {
            MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
            if (mediaController != null) {
                mediaController.adjustVolume(AudioManager.ADJUST_SAME,
                        AudioManager.FLAG_SHOW_UI);
            } else {
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                }
            }
        } else {
            mobilePlayerViewListener.showVolumeControl();
        }
    }

    /**
     * Resumes through the controller presenter, then takes audio focus if that made the player
     * play.
     */
    private void onPlayRequest() {
        videoControllerView
                .getPresenter().playOrResume();
        updateAudioFocus();
    }

    /**
     * Turns a PIN error into a PIN state, shows it on the controller, refreshes cast controls,
     * starts current-program tracking for the channel and updates the controls. The extras default
     * to 0 when absent.
     */
    private void handlePinError(ZapiException e) {
        int pinAttemptsLeft = e.getIntExtra("pin_attempts_left", 0);

        long duration = e.getLongExtra("pin_locked_until", 0L);
        long fullLockDuration = e.getLongExtra("pin_locked_total", 0L);

        // The total lock time from the extras is in milliseconds and is shown as whole minutes, so
        // 300000 becomes 5 and anything under 60000 becomes 0.
        int lockMinutes = (int) (e.getLongExtra("pin_locked_total", 0L) / (60 * 1000L));
        WatchIntent watchIntent = (WatchIntent) e.getPayload();
        PinInputState pinInputState;
        // Codes 261 and 262 become a wrong-PIN state, 263 a plain watch-intent state and 264 a
        // blocked state; any other code keeps InitialState and changes nothing on screen.
        switch (e.getCode()) {
            case 261:
            case 262:
                pinInputState = new WrongPinState(lockMinutes, pinAttemptsLeft,
                        watchIntent);
                break;
            case 263:
                pinInputState = new WatchIntentState(watchIntent);
                break;
            case 264:
                pinInputState = new PinBlockedState(duration, fullLockDuration,
                        watchIntent);
                break;
            default:
                pinInputState = InitialState.INSTANCE;
                break;
        }

        boolean isReplay = watchIntent instanceof ReplayWatchIntent;
        // Applied without a reset, so the player keeps its stream and the video becomes visible.
        // Only wrong and blocked states count as locked, and a locked controller gets the channel
        // data to display.
        if (pinInputState != InitialState.INSTANCE) {
            applyWatchState(pinInputState, false);
            boolean isLockError = pinInputState instanceof WrongPinState
                    || pinInputState instanceof PinBlockedState;
            getVideoControllerView().setPinRequiredOrLocked(isLockError);
            if (isLockError) {
                getVideoControllerView().setChannelData(findChannelDataById(watchIntent.getChannelId()));
            }
        }
        // The watch intent is dereferenced without a check here, so PIN errors must carry an
        // intent in their payload.
        boolean chromecast = watchIntent.isCasting();
        if (chromecast) {
            refreshWatchState();
        }
        Channel2 channel = findChannelData(watchIntent);

        scheduleLiveTracking(watchIntent, pinInputState, isReplay, chromecast, channel);

        videoControllerView.setPinChannel(channel);

        if (!chromecast) {
            videoControllerView.updateControls();
        }
    }

    /**
     * The device name is set before the switch, and the controller moves to the cast controls
     * before setPlaybackTarget restarts playback remotely.
     */
    private void onCastConnected() {
        setCastDeviceName(castHelper.getDeviceName());
        onStreamTypeChanged(castHelper);
        switchPlayback(castHelper);
    }

    /**
     * Restarts through the controller presenter, then takes audio focus if the player is now
     * playing.
     */
    private void onRestartRequested() {
        videoControllerView
                .getPresenter().onRestartClicked();
        updateAudioFocus();
    }

    private void hideVideoAd() {
        pauseAdView.setVisibility(View.GONE);
    }

    /**
     * The boolean named playable is the autoplay flag. A null source goes to the orchestrator as
     * is; a source with no cast URL raises NoPlayable, which shows the cast-not-supported snackbar
     * and stops local playback. The host lays out again in every case.
     */
    private void playRemote(AbstractPlaybackSource abstractPlaybackSource, boolean playable, long startPosition, String token) {
        if (abstractPlaybackSource == null || abstractPlaybackSource.getStreamInfo().getCastUrl() != null) {
            playbackOrchestrator.playRemote(abstractPlaybackSource, playable,
                    startPosition, token);
        } else {
            onPlayerStateChanged(NoPlayable.INSTANCE);
        }
        mobilePlayerViewListener.updatePlayerLayout();
    }

    /**
     * A null source or a missing host listener ends the call, the latter after the video view is
     * already shown. The recall timer is cancelled before loading, and the player events,
     * timeshift state and channel name are updated after it.
     */
    private void playLocal(AbstractPlaybackSource abstractPlaybackSource, boolean playable, long startPosition, String token) {
        if (abstractPlaybackSource == null) {
            return;
        }

        showVideoView();

        PlayerViewListener listener = mobilePlayerViewListener;
        if (listener == null) {
            return;
        }
        listener.updatePlayerLayout();

        cancelTimer();
        localPlayer
                .load(abstractPlaybackSource, false, playable,
                        startPosition, token);
        subscribeToPlayerEvents();
        updateTimeshiftState();
        updateChannelName(abstractPlaybackSource.getChannelId());
        playbackOrchestrator.onLocalPlaybackStarted();
    }

    private void showPauseAdView() {
        pauseAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Focus is requested only if the player is actually playing, so a resume that fails does not
     * take audio from other apps.
     */
    private void updateAudioFocus() {
        pictureInPictureProvider.updatePlaybackState();

        if (isPlaying()) {
            requestAudioFocus();
        }
    }

    @Override
    protected PlayerOverlayView<?> getVideoControllerView() {
        return videoControllerView;
    }

    @Override
    public void startRecallTimer(long delayMs) {
        timer = new Timer();
        timer.schedule(new DelayedTask(this), delayMs);
    }

    @Override
    public ConstraintLayout getVideoPlayerRootLayout() {
        return videoPlayerRootLayout;
    }

    /**
     * Any gesture other than Fill counts as Fit; the mode goes to the presenter and a short
     * snackbar names it.
     */
    private void applyScaleMode(ScaleGesture gesture) {
        if (gesture instanceof ScaleGesture.Fill) {
            playerViewPresenter.setScaleMode(ScaleMode.FILL);
            showSnackBarWithAction(StringIds.scaleModeFill, 0);
        } else {
            playerViewPresenter.setScaleMode(ScaleMode.FIT);
            showSnackBarWithAction(StringIds.scaleModeFit, 0);
        }
    }

    @Override
    public void cancelPendingWatch() {
        handler.removeCallbacks(delayedWatchRunnable);
    }

    /**
     * One shared instance carries the latest zap; scheduleWatchIntent overwrites its fields before
     * each post, so only the last zap's channel is played.
     */
    private class DelayedWatchRunnable implements Runnable {

        private LiveWatchIntentParams params;
        private boolean direct;

        @Override
        public void run() {
            // Locked flows play live through the presenter with the tracking object; other flows
            // ask the host to watch the params, which skip confirmation.
            if (direct) {
                MobilePlayerView.this.playerViewPresenter.playLiveWithTracking(params.getCid(),
                        params.getTrackingObject());
                return;
            }
            MobilePlayerView.this.mobilePlayerViewListener.watch(params);
        }
    }

    @Override
    public void onStreamTypeChanged(PlayerControls playerControl) {
        PlayerControls previous = getPlayerControl();
        MobileVideoControllerView controllerView = videoControllerView;
        if (controllerView != null) {
            controllerView.setPlayerControl(playerControl);
            playerControl.addListener(videoControllerView.getPlayerStateListener());
        }

        if (previous == playerControl) {
            return;
        }
        if (previous != null) {
            previous.removeListener(videoControllerView.getPlayerStateListener());
        }
        super.onStreamTypeChanged(playerControl);
        Logger.debug(TAG, "onPlayerControl: " + (playerControl.isRemote() ? "remote" : "local")
                + " playback");
        if (!playbackTarget.isLoading()) {
            subscribeToPlayerEvents();
            updateTimeshiftState();
        }
    }

    /**
     * Callbacks to the host screen, which owns the surrounding layout, full-screen mode,
     * navigation and the watch flow that this view cannot start by itself.
     */
    public interface PlayerViewListener {
        void onPlayerStopped();

        void onZapCancelled();

        boolean isFullScreen();

        void setVideoExpanded(boolean expanded);

        boolean isPlayerVisible();

        void close();

        void setAdRanges(List<RelativeRange> markers);

        void setAdMarkers(ProgressMarkers markers);

        void onAdPlaying();

        void exitFullScreen();

        void updatePlayerLayout();

        void setStreamInfoViewState(PlayerStreamInfoViewState playerStreamInfoViewState);

        void setPlayerControlsViewState(PlayerControlsViewState playerControlsViewState);

        void onContentPlaying();

        void onVideoExpanded();

        void showVolumeControl();

        void showImage(String imageToken);

        void showChannel(String channelId);

        void showProgram(String channelId, String tokenString);

        void onChannelChanged(String channelId);

        void onProgressAction(ProgressUpdate playerActionListener);

        void setControllerActionListener(Function1<ControllerAction, Unit> function1);

        void setOnVideoTouchListener(View.OnTouchListener onTouchListener);

        void watch(WatchIntentParams watchIntentParams);
    }

    /**
     * Null when the provider has no channel for the id.
     */
    protected Channel2 findChannelDataById(String cid) {
        return channelsDataProvider.getChannel(cid);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void requestAudioFocus() {
        if (audioManager == null) {
            return;
        }
        int focus;
        if (!androidOSProvider.isApiLevelAtLeast(Build.VERSION_CODES.O)) {
            focus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } else {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build();
            // Built only on the first request; later calls reuse it, so abandoning focus releases
            // the same request.
            if (audioFocusRequest == null) {
                audioFocusRequest = new AudioFocusRequest.Builder(
                        AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes)
                        .setOnAudioFocusChangeListener(this)
                        .setWillPauseWhenDucked(true)
                        .build();
            }
            focus = audioManager.requestAudioFocus(audioFocusRequest);
        }
        if (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            localPlayer.setVolume(AudioVolume.FULL.getVolume());
        }
    }

    /**
     * Rebuilds the controls for the current situation. After a wrong or blocked PIN it loads the
     * current program for the intent's channel with no playable; otherwise it loads program info
     * for the current playable and returns early when there is none. A missing intent or channel
     * becomes an error, which is ignored.
     */
    private void refreshWatchState() {
        PinInputState pinInputState = this.pinInputStateProvider.getState();
        boolean isPinError = pinInputState instanceof WrongPinState
                || pinInputState instanceof PinBlockedState;
        WatchIntent watchIntent = pinInputState.getWatchIntent();
        Single<? extends ProgramBaseInfo> channelDataSingle;
        AbstractPlaybackSource source;
        Channel2 channel;
        if (isPinError) {
            source = null;
            if (watchIntent != null) {
                channel = findChannelData(watchIntent);
                channelDataSingle = channel != null ?
                        epgRepository.getCurrentProgram(channel.getCid()) :
                        Single.error(new Exception("channelData is null"));
            } else {
                channelDataSingle = Single.error(new Exception("watchIntent is null"));
                channel = null;
            }
        } else {
            source = getWatchManager().getCurrentPlayable();
            if (source == null) {
                return;
            }

            channel = channelsDataProvider.getChannel(
                    source.getChannelId());
            channelDataSingle = source.loadProgramInfo(epgRepository);
        }

        // Only the latest load may update the controls.
        if (watchDisposable != null) {
            watchDisposable.dispose();
        }
        watchDisposable = channelDataSingle.subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.main())
                .subscribe(programBaseInfo -> onProgramInfoLoaded(isPinError, channel, watchIntent,
                        source,
                        programBaseInfo),
                        MobilePlayerView::ignoreWatchStateError);
    }

    /**
     * The PIN-error flag becomes the thumbnail flag of updatePlayerControls, so a locked channel
     * shows its program in the pager instead of playback progress.
     */
    private void onProgramInfoLoaded(boolean currentIsPinError, Channel2 currentChannelData,
                                     WatchIntent currentWatchIntent,
                                     AbstractPlaybackSource currentPlayable,
                                     ProgramBaseInfo programBaseInfo) throws Exception {
        updatePlayerControls(programBaseInfo, currentIsPinError, currentChannelData,
                currentWatchIntent, currentPlayable);
    }

    /**
     * With an empty app id nothing is set up: no swipe gestures and no controller action listener.
     * The swipe-up listener is used by this view's touch handler, while the host attaches the
     * swipe-down listener to its own touch area.
     */
    private void initGestures() {
        if (stringProvider.isEmpty(variant.getAppId())) {
            return;
        }
        float density = getResources()
                .getDisplayMetrics().density;

        swipeGestureListener = new SwipeGestureListener(this::handleStartCastGesture, density);
        mobilePlayerViewListener.setOnVideoTouchListener
                (new SwipeGestureListener
                        (this::handleStopCastGesture, density));

        mobilePlayerViewListener.setControllerActionListener
                (action -> onMediaPlayerAction(action));
    }

    /**
     * Replaced on every call; onFullScreenChanged sets it to null when leaving full screen so
     * pinches are ignored outside full screen.
     */
    private void initScaleGestures() {
        pinchGestureListener = new PinchGestureListener
                (getContext(), this::onScaleChangedAction,
                        scaleGesture -> onScaleModeChangedAction(scaleGesture));
    }

    private Unit onScaleModeChangedAction(ScaleGesture scaleGesture) {
        applyScaleMode(scaleGesture);
        return null;
    }

    private Unit onScaleChangedAction(Float scaleFactor) {
        applyScaleFactor(scaleFactor);
        return null;
    }

    /**
     * A swipe down stops casting: the PIN state and playable are cleared, the cast autoplay flag
     * is kept for the next start, and the coordinator stops before the local video expands again.
     * Other gestures do nothing.
     */
    private Unit handleStopCastGesture(SwipeGesture gesture) {
        if (gesture == SwipeDownGesture.INSTANCE) {
            pinInputStateProvider.reset();
            getWatchManager().setPlayable(null);
            this.resumeOnStart = this.castHelper.isAutoPlay();
            this.castCoordinator.onSessionStopping();
            updateVideoViewLayout();
            mobilePlayerViewListener.updatePlayerLayout();
            updateChannelName(getWatchManager().getCurrentPlayable() == null ? null : getWatchManager().getCurrentPlayable().getChannelId());
        }
        return null;
    }

    /**
     * Timeshift state is refreshed before the controls change, so the new layout reflects the
     * current playable.
     */
    public void updateFullScreenControls(boolean fullScreen) {
        updateTimeshiftState();
        videoControllerView.setFullScreenControls(fullScreen);
    }

    /**
     * Scales the pager to the full fill limit, 1.25 in the 2400×1080 example.
     */
    private void applyFillScale() {
        float scale = calculateAspectRatio(zappingViewPager, activity);
        ScreenHelper.setScale(zappingViewPager, scale);
        zappingViewPager.requestLayout();
    }

    private void resetScale() {
        ScreenHelper.setScale(zappingViewPager, 1.0f);
        zappingViewPager.requestLayout();
    }

    /**
     * The adapter and presenter share the facade's zapping channels; the pager reports page
     * changes to the presenter, which calls onChannelSelected here, and each loaded page refreshes
     * the pager.
     */
    private void initZappingPager() {
        ZappingChannels channels = zappingFacade.getZappingChannels();
        ZappingPagerAdapter pagerAdapter = new ZappingPagerAdapter
                (channels,
                        this.programBaseInfoMapper, zapiImageUrlFactory);
        zappingViewPager.setAdapter(pagerAdapter);
        zappingPresenter = new ZappingPagerPresenter
                (pagerAdapter, channels, new EdgeTimer());
        this.zappingViewPager.setListener(zappingPresenter);
        pagerAdapter.setOnPageLoadedListener(() -> {
            this.zappingViewPager.refresh();
            return null;
        });
        zappingPresenter.setListener(this);
    }

    private void applyFullScreenScaleMode() {
        setFullScreenScaleMode(fullScreenScaleMode);
    }

    @Override
    public void setFullScreenScaleMode(ScaleMode scaleMode) {
        super.setFullScreenScaleMode(scaleMode);
        refreshVideoSurface();
        fullScreenScaleMode = scaleMode;
        if (scaleMode == ScaleMode.FIT) {
            resetScale();
        } else if (scaleMode == ScaleMode.FILL) {
            applyFillScale();
        }
    }

    private void refreshVideoSurface() {
        videoView.invalidate();
        videoView.requestLayout();
    }

    /**
     * The name is refreshed only before the cast session has started.
     */
    private void updateCastDeviceName() {
        if (castCoordinator.isSessionStarted()) {
            return;
        }
        setCastDeviceName(castHelper.getDeviceName());
    }

    /**
     * A null name leaves the previous device name showing.
     */
    private void setCastDeviceName(String deviceName) {
        if (deviceName != null) {
            videoControllerView.setCastDeviceName(deviceName);
        }
    }

    /**
     * Collapses the local video to 2 pixels while casting. It does nothing without a playable or
     * when the view is already collapsed. Controls are rebuilt first, the controller is hidden,
     * and full screen is exited or the player marked collapsed.
     */
    private void hideVideoView() {
        AbstractPlaybackSource playable = getWatchManager().getCurrentPlayable();
        if (playable == null) {
            return;
        }

        // a height of 2 marks the collapsed video view
        if (videoView.getLayoutParams().height == 2) {
            return;
        }
        refreshWatchState();

        videoControllerView.setVisibility(View.GONE);
        // Full-screen state is captured before exitFullScreen changes it, so the transition
        // callback still knows the view was full screen and marks it collapsed after the
        // animation.
        final boolean isFullscreen = mobilePlayerViewListener.isFullScreen();
        if (isFullscreen) {
            mobilePlayerViewListener.exitFullScreen();
        } else {
            mobilePlayerViewListener.setVideoExpanded(false);
        }

        LayoutTransition videoTransition = videoView.getLayoutTransition();
        if (videoTransition != null) {
            videoTransition.addTransitionListener(new LayoutTransition.TransitionListener() {

                @Override
                public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                }

                @Override
                public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                    videoTransition.removeTransitionListener(this);
                    if (isFullscreen) {
                        mobilePlayerViewListener.setVideoExpanded(false);
                    }
                    mobilePlayerViewListener.updatePlayerLayout();
                }
            });
        }
        // The height is set after the listener is added, so the listener sees the transition this
        // change starts.
        videoView.getLayoutParams().height = 2;

        if (videoTransition == null) {
            if (isFullscreen) {
                mobilePlayerViewListener.setVideoExpanded(false);
            }
            mobilePlayerViewListener.updatePlayerLayout();
        }
        videoContainer.setVisibility(View.GONE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public void attachView() {
        super.attachView();
        channelsDataProvider.addListener(this);
        if (!channelsDataProvider.getAllChannelList().isEmpty()) {
            onChannelsChanged(channelsDataProvider);
        }
        channelsDataProvider.refresh();
        localPlayer.attachVideoView(videoView);
        playbackTarget.addStreamingListener(this);
        if (castCoordinator.isSessionStarted()) {
            onStreamTypeChanged(castHelper);
        }
        castHelper.onStart();
        castHelper.addCastListener(this);
        brandingDayAdPresenter.onStart();
    }

    @Override
    public void detachView() {
        super.detachView();
        if (liveWatchDisposable != null) {
            liveWatchDisposable.dispose();
        }
        abandonAudioFocus();
        castHelper.removeCastListener(this);
        cancelTimer();
        if (networkReceiverRegistered) {
            activity.unregisterReceiver(networkReceiver);
            networkReceiverRegistered = false;
        }
        boolean localStream = StreamingSession.StreamType.LOCAL.equals(playbackTarget.getType());
        final PlayerControls playerControls = getPlayerControl();
        boolean playing = playbackTarget.isPlaying() || playbackTarget.isLoading();
        if (localStream) {
            AbstractPlaybackSource playable = getWatchManager().getCurrentPlayable();
            // The position is saved only while playing or loading; otherwise -1 is stored.
            long streamPosition = playing ? playbackTarget.getCurrentPosition() : -1L;
            boolean paused = playerControls != null && playerControls.isPaused();
            playbackOrchestrator.saveState(playable, streamPosition, paused);
        } else {
            // Remote playback saves an empty, paused state, so nothing resumes locally from it.
            playbackOrchestrator.saveState(null, -1L, true);
        }

        getWatchManager().onDetached(localStream);

        // Only a local target is stopped; a cast session keeps playing on the device after the
        // view detaches.
        if (StreamingSession.StreamType.LOCAL.equals(playbackTarget.getType())) {
            playbackTarget.stop();
        }
        playbackTarget.removeStreamingListener(this);
        if (playerControls != null) {
            playerControls.removeListener(videoControllerView.getPlayerStateListener());
        }
        videoControllerView.onDetached();

        channelsDataProvider.removeListener(this);
        brandingDayAdPresenter.onStop();
    }

    @Override
    public void pauseLocalPlayback() {
        if (StreamingSession.StreamType.LOCAL.equals(playbackTarget.getType())) {
            AbstractPlaybackSource playable = getWatchManager().getCurrentPlayable();
            PlayerControls playerControl = getPlayerControl();
            boolean pictureInPictureEnabled = pictureInPictureProvider.isEnabled();
            if (!(playable instanceof RecordingPlayer) && !(playable instanceof TimeshiftPlayable)) {
                if (playerControl != null) {
                    playerControl.pause();
                } else if (pictureInPictureEnabled) {
                    localPlayer.setVolume(AudioVolume.MUTED.getVolume());
                } else {
                    videoControllerListener.onCloseVideo();
                }
            } else if (pictureInPictureEnabled) {
                localPlayer.setVolume(AudioVolume.MUTED.getVolume());
            } else {
                videoControllerListener.onCloseVideo();
            }
        }
    }

    // The watch presenter's and the stream's events, shown on the controller

    @Override
    public void onPause() {
        videoControllerView.getPresenter().onPause();
    }

    @Override
    public void onPlaybackRatesChanged(@NonNull List<Float> playbackRates) {
        setPlaybackSpeeds(playbackRates);
    }

    @Override
    public void onPlaybackStarted() {
        videoControllerListener.onPlaybackStarted();
    }

    @Override
    public void onPlayerReady() {
        videoControllerView.onPlayerReady();
    }

    @Override
    public void onPurchaseSucceeded(@NonNull timeshift.PlayerSettings playerSettings) {
        // A completed purchase applies the returned player settings straight to the running
        // player.
        applySettings(playerSettings);
    }

    @Override
    public void onPurchaseFailed() {
        showDefaultError();
    }

    @Override
    public void onSeek() {
        videoControllerView.getPresenter().onSeek();
    }

    @Override
    public void onStreamEnded() {
        videoControllerView.getPresenter().onPlaybackEnded();
    }

    @Override
    public void onStreamStarted() {
        videoControllerView.showProgress();
    }

    @Override
    public void onStreamRetry() {
        videoControllerView.showProgress();
    }

    @Override
    public void onStreamReleased() {
        videoControllerView.stopView();
    }

    @Override
    public void refreshControls() {
        videoControllerView.updateControls();
    }

    @Override
    public void resetView() {
        videoControllerView.resetControls();
    }

    @Override
    public void showLoading() {
        videoControllerView.showProgress();
    }

    @Override
    public void showStalledState() {
        videoControllerView.showProgress();
    }

    @Override
    public void showSdQualityWarning() {
        showSnackBar(StringIds.sdQualityWarning);
    }

    @Override
    public void onPlayerReleased() {
        // Releasing the player also tears down this view's ad presenter and player links through
        // release.
        release();
    }

    /** The player host calls this as each watch starts (PlayerHostPresenter.startWatch): no error to show. */
    @Override
    public void onStreamError() {
    }

    /** A recording ended with nothing to play next: the player closes. */
    @Override
    protected void onNoRecallAvailable() {
        closePlayerView();
    }

    /** Focus lost for good: local playback pauses (or closes, as when the screen leaves). */
    @Override
    public void pauseOnAudioFocusLoss() {
        pauseLocalPlayback();
    }

    @Override
    public void refreshPinState() {
        if (castCoordinator.isRemotePlayback()) {
            MediaPlayer castPlayer = castMediaPlayer;
            if (castPlayer != null) {
                castPlayer.refreshPinState();
                return;
            }
        }
        MediaPlayer localPlayerView = localMediaPlayer;
        if (localPlayerView != null) {
            localPlayerView.refreshPinState();
        }
    }

    @Override
    public void setPlaybackSpeeds(List<Float> speedOptions) {
        videoControllerView.setPlaybackSpeeds(speedOptions);
    }

    @Override
    public void stopRecallTimer() {
        super.stopRecallTimer();

        videoView.setOnClickListener(null);
        videoView.setOnTouchListener(null);

        pauseAdView.setPauseAdViewListener(null);

        videoControllerView.setVideoControllerListener(null);
        videoControllerView.setOnPinProtectionListener(null);

        zappingViewPager.setListener(null);
        zappingPresenter.setListener(null);

        brandingDayAdPresenter.detach();

        mobileViewPresenter.detach();
        pauseAdView.release();
        if (watchDisposable != null) {
            watchDisposable.dispose();
        }
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(delayedWatchRunnable);

        pictureInPictureProvider.release();
    }

    /**
     * Only the latest timer is tracked, so earlier ones cannot be cancelled here.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Cancels the recall timer and the pending program lookup, then tells the presenter which
     * channel is playing.
     */
    private void stopLiveTracking(String cid) {
        cancelTimer();
        if (liveWatchDisposable != null) {
            liveWatchDisposable.dispose();
        }
        mobileViewPresenter.onChannelPlaying(cid);
    }

    @Override
    public boolean isViewAttached() {
        return isAttachedToWindow();
    }

    @Override
    public void setupListeners() {
        super.setupListeners();

        videoView.setOnClickListener(playerClickListener);

        videoControllerView.setVideoControllerListener(videoControllerListener);
        pauseAdView.setPauseAdViewListener(pauseAdViewListener);

        LayoutTransition videoLayoutTransition = new LayoutTransition();
        videoView.setLayoutTransition(videoLayoutTransition);
        // Only CHANGING is enabled, so the height changes in hideVideoView and
        // updateVideoViewLayout animate while children being added or removed do not.
        videoLayoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        videoLayoutTransition.setAnimateParentHierarchy(true);

        updateCastRouteState();

        localMediaPlayer = videoControllerView;
        initZappingPager();

        brandingDayAdPresenter.setListener(this);

        // Acts only once the network really is connected, since the connectivity broadcast also
        // fires on disconnects.
        networkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (MobilePlayerView.this.connectivityProvider
                        .isConnected()) {
                    MobilePlayerView.this.onNetworkConnectionGained();
                }
            }
        };
    }

    /**
     * The receiver is one-shot: it is unregistered at once and local playback retries if there is
     * still a playable.
     */
    public void onNetworkConnectionGained() {
        Logger.debug(TAG, "onNetworkConnectionGained");

        activity.unregisterReceiver(networkReceiver);
        networkReceiverRegistered = false;
        if (getWatchManager().getCurrentPlayable() != null) {
            boolean localPlayback = StreamingSession.StreamType.LOCAL
                    .equals(playbackTarget.getType());
            if (localPlayback) {
                localPlayer.retry(true);
            }
        }
    }

    /**
     * Mirrors onResumeView by removing the cast and onboarding listeners; when picture-in-picture
     * is active, consent is checked without a user request, so no unavailable snackbar is shown.
     */
    public void onPauseView() {
        easycastManager.removeListener(this);

        easycastOnboardingPresenter.setListener(null);
        easycastOnboardingPresenter.setFragmentManager(null);

        brandingDayAdPresenter.onPause();
        if (pictureInPictureProvider.isActive()) {
            handlePlaybackConsent(false);
        }
    }

    /**
     * Takes audio focus, rechecks the cast route, restores the device name and resumes the
     * orchestrator before resubscribing to player events and listeners.
     */
    public void onResumeView() {
        requestAudioFocus();
        updateCastRouteState();
        setCastDeviceName(playbackOrchestrator
                .getCastDeviceName());
        playbackOrchestrator.onResume();

        subscribeToPlayerEvents();
        updateTimeshiftState();
        easycastManager.addListener(this);

        easycastOnboardingPresenter.setListener(this);
        easycastOnboardingPresenter.setFragmentManager(fragmentManager);
        brandingDayAdPresenter.onResume();
        localPlayer.onResume();
    }

    @Deprecated
    public void setFragmentManager(@Nullable FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setZapiImageUrlFactory(ZapiImageUrlFactory zapiImageUrlFactory) {
        this.zapiImageUrlFactory = zapiImageUrlFactory;
    }

    public void setWatchIntentFactory(WatchIntentFactory watchIntentFactory) {
        this.watchIntentFactory = watchIntentFactory;
    }

    public void setPlayerControlViewStateProvider(PlayerControlsViewStateFactory playerControlViewStateProvider) {
        this.playerControlViewStateProvider = playerControlViewStateProvider;
    }

    public void setPlayerControlStreamInfoViewStateProvider(StreamInfoViewStateFactory
                                                                    playerControlStreamInfoViewStateProvider) {
        this.playerControlStreamInfoViewStateProvider = playerControlStreamInfoViewStateProvider;
    }

    /**
     * Shared with the controller view, so both take the same OS level checks.
     */
    public void setAndroidOSProvider(AndroidOsProvider androidOSProvider) {
        this.androidOSProvider = androidOSProvider;
        videoControllerView.setAndroidOSProvider(androidOSProvider);
    }

    public void setTrackingHelper(TrackingHelper trackingHelper) {
        this.trackingHelper = trackingHelper;
    }

    public void setVariant(ExtendedAppConfig variant) {
        this.variant = variant;
    }

    public void setCastHelper(CastPlaybackController castHelper) {
        this.castHelper = castHelper;
    }

    public void setBrandingDayAdPresenter(BrandingDayAdPresenter brandingDayAdPresenter) {
        this.brandingDayAdPresenter = brandingDayAdPresenter;
    }

    public void setTcfManager(ConsentManager tcfManager) {
        this.tcfManager = tcfManager;
    }

    public void setAlertDialogProvider(DialogHelper alertDialogProvider) {
        this.alertDialogProvider = alertDialogProvider;
        videoControllerView.setAlertDialogProvider(alertDialogProvider);
    }

    public void setStreamSettingsCache(StreamSettingsCache streamSettingsCache) {
        this.streamSettingsCache = streamSettingsCache;
    }

    public void setCastCoordinator(EasycastCoordinator castCoordinator) {
        this.castCoordinator = castCoordinator;
    }

    public void setCastWrapper(CastWrapper castWrapper) {
        this.castWrapper = castWrapper;
    }

    public void setEasycastManager(EasyCastManager easycastManager) {
        this.easycastManager = easycastManager;
    }

    public void setConnectivityProvider(NetworkStatus connectivityProvider) {
        this.connectivityProvider = connectivityProvider;
    }

    /**
     * The base class gets the snackbar provider, and the controller also gets it together with the
     * resource provider.
     */
    public void setSnackBarProvider(MessageDisplayer snackBarProvider, ResourceProvider resourceProvider) {
        super.setSnackBarProvider(snackBarProvider);
        videoControllerView.setMessageProviders(snackBarProvider, resourceProvider);
    }

    @Override
    protected void setSnackBarProviderInstance(MessageDisplayer snackBarProvider) {
        videoControllerView.setSnackBarProvider(snackBarProvider);
    }

    public void setPictureInPictureProvider(PictureInPictureProvider pictureInPictureProvider) {
        this.pictureInPictureProvider = pictureInPictureProvider;
    }

    public void setProgramBaseInfoMapper(ProgramBaseInfoMapper programBaseInfoMapper) {
        this.programBaseInfoMapper = programBaseInfoMapper;
    }

    public void setChannelsDataSource(ChannelsDataSource channelsDataSource) {
        this.channelsDataSource = channelsDataSource;
    }

    /**
     * The presenter is attached at once and detached in stopRecallTimer.
     */
    public void setMobileViewPresenter(MobileViewPresenter mobileViewPresenter) {
        this.mobileViewPresenter = mobileViewPresenter;

        mobileViewPresenter.attach(this);
    }

    public void setYouthPinPresenter(PinPresenter youthPinPresenter) {
        videoControllerView.setYouthPinPresenter(youthPinPresenter);
    }

    public void setChannelLogoUriFactory(ChannelLogoUriFactory informationProvider) {
        this.channelLogoUriFactory = informationProvider;
    }

    public void setEasycastOnboardingPresenter(EasycastOnboardingPresenter easycastOnboardingPresenter) {
        this.easycastOnboardingPresenter = easycastOnboardingPresenter;
    }

    public void setZappingFacade(ZappingFacade zappingFacade) {
        this.zappingFacade = zappingFacade;
    }

    public void setMobilePlayerViewListener(PlayerViewListener mobilePlayerViewListener) {
        this.mobilePlayerViewListener = mobilePlayerViewListener;
    }

    public void setMobileRecordingPresenter(MobileRecordingPresenter mobileRecordingPresenter) {
        this.mobileRecordingPresenter = mobileRecordingPresenter;
        mobileRecordingPresenter.setVideoControllerPresenter(videoControllerView.getPresenter());
        this.mobileRecordingPresenter.setView(videoControllerView);
    }

    @Override
    public RecordingPresenter getRecordingPresenter() {
        return mobileRecordingPresenter;
    }

    public void setPlaybackOrchestrator(PlaybackOrchestrator orchestrator) {
        this.playbackOrchestrator = orchestrator;
    }

    public void setMobileVideoControllerPresenter(MobileVideoControllerPresenter presenter) {
        this.videoControllerView.setMobileVideoControllerPresenter(presenter);
    }

    public void setStringProvider(StringProvider stringProvider) {
        this.stringProvider = stringProvider;
    }

    public void setChannelsDataProvider(ChannelsDataProvider channelsDataProvider) {
        this.channelsDataProvider = channelsDataProvider;
    }

    /**
     * Scale gestures are built before swipe gestures, and the final step reads full-screen state
     * from the host, so the host listener must be set first.
     */
    public void setupGestures() {
        initScaleGestures();
        initGestures();
        setupTouchListener();
        updateFullScreenControls(mobilePlayerViewListener.isFullScreen());
    }

    /**
     * Ignored with no playable. Leaving full screen marks the video expanded, drops pinch zoom and
     * returns to FIT; entering it re-creates the pinch listener and applies the presenter's scale
     * mode.
     */
    public void onFullScreenChanged(boolean isFullScreen) {
        if (getWatchManager().getCurrentPlayable() == null) {
            return;
        }
        if (!isFullScreen) {
            mobilePlayerViewListener.setVideoExpanded(true);
        }

        brandingDayAdPresenter.setFullScreen(isFullScreen);

        if (videoControllerView != null) {
            videoControllerView.setFullScreenControls(isFullScreen);
        }

        if (isFullScreen) {
            initScaleGestures();
            setFullScreenScaleMode(playerViewPresenter.getScaleMode());
        } else {
            pinchGestureListener = null;
            setFullScreenScaleMode(ScaleMode.FIT);
        }
    }

    /**
     * Drops the links to both MediaPlayers and the video surface, so applyWatchState and
     * refreshPinState must not run for this view after release.
     */
    public void release() {
        brandingDayAdPresenter.destroy();
        localMediaPlayer = null;
        castMediaPlayer = null;
        localPlayer.setVideoView(null);

        if (zappingDisposable != null) {
            zappingDisposable.dispose();
        }
    }

    /**
     * Local playback that is playing or buffering stops on leaving full screen; casting is left
     * running.
     */
    public void onLeaveFullScreen() {
        if ((playbackOrchestrator.isPlaying()
                || playbackOrchestrator.isBuffering()) && !this.castCoordinator.isCasting()) {
            stopLocalPlayback();
        }
        onFullScreenChanged(false);
    }

    /**
     * Stops the watch manager and the current target, whatever its type; nothing happens before a
     * target exists.
     */
    public void stopLocalPlayback() {
        if (playbackTarget == null) {
            return;
        }
        getWatchManager().stop();
        playbackTarget.stop();
    }

    /**
     * The watch manager stops only when no cast is available; the player closes in either case.
     */
    public void closePlayerView() {
        if (!isCastAvailable()) {
            getWatchManager().stop();
        }
        closePlayer();
    }

    /**
     * Cancels the ad load and hides the ad view.
     */
    public void dismissPauseAd() {
        pauseAdView.cancel();
        hideVideoAd();
    }

    @Override
    protected void closePlayer() {
        mobilePlayerViewListener.close();
    }

    /**
     * Same steps as a Play action from the controller: resume, then take focus if playing.
     */
    public void onResumeRequested() {
        videoControllerView
                .getPresenter().playOrResume();
        updateAudioFocus();
    }

    public void onPlayerRestored() {
        brandingDayAdPresenter.onPlayerRestored();
        if (videoControllerView != null) {
            videoControllerView.onPlayerRestored();
        }
    }

    /**
     * Each event goes to both detectors; returning false leaves the touch unconsumed, so the
     * video's click listener still receives taps.
     */
    private boolean handleVideoTouch(View view, MotionEvent event) {
        if (pinchGestureListener != null) {
            pinchGestureListener.onTouch(view, event);
        }
        if (swipeGestureListener != null) {
            swipeGestureListener.onTouch(view, event);
        }

        return false;
    }

    public boolean isCastAvailable() {
        return castCoordinator.isCastAvailable();
    }

    public boolean isPlaying() {
        PlayerControls playerControl = getPlayerControl();
        return playerControl != null && playerControl.isPlaying();
    }

    /**
     * Skip-confirmation params run the action at once. A replay or timeshift playable asks before
     * leaving, and any other playable runs at once. Confirming runs the action through runAction;
     * cancelling runs the cancel action, if any, without notifying the presenter.
     */
    public void confirmAndRun(WatchIntentParams params, AbstractPlaybackSource playable,
                              ConfirmableAction confirmAction, ConfirmableAction cancelAction) {
        DialogInterface.OnClickListener confirmListener = (dialog, which) -> onConfirm(confirmAction, dialog, which);
        DialogInterface.OnClickListener cancelListener = (dialog, which) -> onCancel(cancelAction, dialog, which);
        if (params != null && params.getSkipConfirmation()) {
            runAction(confirmAction);
        } else if (playable instanceof ReplayPlayer) {
            alertDialogProvider.showLeaveReplayDialog(confirmListener, cancelListener);
        } else if (playable instanceof TimeshiftPlayable) {
            alertDialogProvider.showLeaveTimeshiftDialog(confirmListener, cancelListener);
        } else {
            runAction(confirmAction);
        }
    }

    private void onConfirm(ConfirmableAction action, DialogInterface dialog, int which) {
        runAction(action);
    }

    private static void onCancel(ConfirmableAction action, DialogInterface dialog, int which) {
        if (action != null) {
            action.execute();
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        super.onPlaybackStateChanged(state);
        playbackOrchestrator.onPlaybackStateChanged(playbackTarget,
                getPlayerControl(), state);
    }

    @Override
    public void onChannelSelected(Channel2 channel, ZappingPageSource source) {
        if (videoControllerView.getPresenter().isReplayAvailable()
                || isPlayingLocally() || videoControllerView.isExpanded()) {
            openChannel(channel, getWatchManager().getCurrentPlayable(), true, trackingForScreen(source));
        } else {
            zappingViewPager.revert();
        }
    }

    @Override
    public boolean isPlayingLocally() {
        return StreamingSession.StreamType.LOCAL.equals(playbackTarget.getType())
                && playbackTarget.isPlaying();
    }

    /**
     * The play-when-ready flag is read before the local player stops, so the cast can resume the
     * same way; the position is then stored and the local UI collapses.
     */
    private void startCasting() {
        castCoordinator.onSessionStarting();
        resumeOnStart = localPlayer.isPlayWhenReady();
        localPlayer.stop();
        getWatchManager().setLastPosition(localPlayer.getPosition());
        castCoordinator.reset();
        videoControllerView.getPresenter().onCastStarted();
        mobilePlayerViewListener.close();
        hideVideoView();
    }

    /**
     * Singleton actions are matched by identity and actions carrying data by type. Text is passed
     * on only when it is a String and a PIN listener is set. A zap to the playing channel resets
     * the PIN state and reloads the controls; any other channel is opened through zapToChannel.
     */
    private Unit onMediaPlayerAction(ControllerAction controllerAction) {
        if (controllerAction == Close.INSTANCE) {
            stopPlayback();
            videoControllerView.getPresenter().closePlayer();
        } else if (controllerAction == Play.INSTANCE) {
            onPlayRequest();
        } else if (controllerAction == Restart.INSTANCE) {
            onRestartRequested();
        } else if (controllerAction == Rewind.INSTANCE) {
            videoControllerView.getPresenter().rewindPlayback();
        } else if (controllerAction == Forward.INSTANCE) {
            videoControllerView.getPresenter().onForwardClicked();
        } else if (controllerAction == StartOrSeek.INSTANCE) {
            videoControllerView.getPresenter().startOrSeekPlayback();
        } else if (controllerAction == Share.INSTANCE) {
            videoControllerView.getPresenter().onShareClicked();
        } else if (controllerAction == AudioTracks.INSTANCE) {
            videoControllerView.getPresenter().toggleAudioTracks();
        } else if (controllerAction == HideSettings.INSTANCE) {
            videoControllerView.getPresenter().hideSettingsDialog();
        } else if (controllerAction == HideOverlays.INSTANCE) {
            videoControllerView.getPresenter().hideOverlays();
        } else if (controllerAction == Volume.INSTANCE) {
            adjustVolume();
        } else if (controllerAction instanceof SelectOption) {
            videoControllerView.getPresenter().onOptionSelected(((SelectOption) controllerAction).getOption());
        } else if (controllerAction instanceof SelectStream) {
            videoControllerView.getPresenter().onStreamSelected(((SelectStream) controllerAction).getStream());
        } else if (controllerAction instanceof TextAction) {
            Object value = ((TextAction) controllerAction).getValue();
            if (value instanceof String && pinProtectionListener != null) {
                pinProtectionListener.onPinEntered((String) value);
            }
        } else if (controllerAction == CancelHide.INSTANCE) {
            cancelPendingWatch();
        } else if (controllerAction instanceof Zap) {
            Channel2 channel = ((Zap) controllerAction).getChannel();
            boolean isCurrentChannel = getWatchManager().getCurrentPlayable() != null
                    && ChannelUtils.isSameChannel(channel.getCid(), getWatchManager().getCurrentPlayable().getChannelId());
            if (isCurrentChannel) {
                applyWatchState(InitialState.INSTANCE, true);
                refreshWatchState();
            } else {
                zapToChannel(channel);
            }
        } else if (controllerAction == Lock.INSTANCE) {
            videoControllerView.getPresenter().onLockClicked();
        }
        return null;
    }

    /**
     * Receives the controller's callbacks and translates them into host, ad, picture-in-picture
     * and orchestrator calls.
     */
    private final VideoControllerListener videoControllerListener =
            new VideoControllerListener() {
                @Override
                public void onProgressAction(ProgressUpdate action) {
                    MobilePlayerView.this.mobilePlayerViewListener.onProgressAction(action);
                }

                @Override
                public void onCloseVideo() {
                    Logger.debug(TAG, "onCloseVideo");
                    MobilePlayerView.this.mobilePlayerViewListener.close();
                    brandingDayAdPresenter.onVideoClosed();
                    MobilePlayerView.this.streamSettingsCache.setLastPlayable(null);
                    MobilePlayerView.this.streamSettingsCache.setLastPlayWhenReady(true);
                    MobilePlayerView.this.streamSettingsCache.setLastStreamPosition(null);
                }

                @Override
                public void onDismiss() {
                    onCloseVideo();
                }

                @Override
                public void onPlayerIdle() {
                    Logger.debug(TAG, "onPlayerIdle");
                    if (!MobilePlayerView.this.connectivityProvider.isConnected()
                            && StreamingSession.StreamType.LOCAL.equals
                            (MobilePlayerView.this.playbackTarget.getType())) {
                        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                        MobilePlayerView.this.activity.registerReceiver(MobilePlayerView.this.networkReceiver, filter);
                        MobilePlayerView.this.networkReceiverRegistered = true;
                        Logger.debug(TAG, "Registering Network Broadcast Receiver");
                    }
                }

                @Override
                public void onChannelChanged(Channel2 channelData) {
                    if (MobilePlayerView.this.mobilePlayerViewListener != null) {
                        updateChannelName(channelData != null ? channelData.getCid() : null);
                    }
                }

                @Override
                public void onAdRangesChanged(List<RelativeRange> adCues) {
                    MobilePlayerView.this.videoControllerView.setAdCuesWithDuration(adCues);
                    MobilePlayerView.this.mobilePlayerViewListener.setAdRanges(adCues);
                }

                @Override
                public void onAdCuesChanged(ProgressMarkers adCues) {
                    MobilePlayerView.this.videoControllerView.setAdCues(adCues);
                    MobilePlayerView.this.mobilePlayerViewListener.setAdMarkers(adCues);
                }

                @Override
                public boolean isPictureInPictureEnabled() {
                    return MobilePlayerView.this.pictureInPictureProvider.isEnabled();
                }

                @Override
                public void onPlaybackStarted() {
                    MobilePlayerView.this.pictureInPictureProvider.updatePlaybackState();
                    MobilePlayerView.this.refreshWatchState();
                    MobilePlayerView.this.mobilePlayerViewListener.updatePlayerLayout();
                    setVideoVisibility(true);
                }

                @Override
                public void onPlaybackStateChanged() {
                    MobilePlayerView.this.pictureInPictureProvider.updatePlaybackState();
                    MobilePlayerView.this.refreshWatchState();
                }

                @Override
                public boolean isTablet() {
                    return MobilePlayerView.this.getResources()
                            .getBoolean(BoolIds.TABLET);
                }

                @Override
                public void onPlayerControlsViewStateChanged(PlayerControlsViewState playerControlsViewState) {
                    MobilePlayerView.this.pictureInPictureProvider.setPlaying(!playerControlsViewState.getPaused());
                    MobilePlayerView.this.mobilePlayerViewListener.setPlayerControlsViewState(playerControlsViewState);
                }

                @Override
                public void onCastStopRequested() {
                    MobilePlayerView.this.playbackOrchestrator.stopRemote();
                }

                @Override
                public void onPictureInPictureRequested() {
                    MobilePlayerView.this.handlePlaybackConsent(true);
                }

                @Override
                public void onPauseAdRequested(StreamSource source, String imageToken, Long currentStreamStartTime,
                                               Long currentStreamEndTime, Long timeshiftWindowSize) {
                    MobilePlayerView.this.pauseAdView.loadAd(source, imageToken, currentStreamStartTime,
                            currentStreamEndTime, timeshiftWindowSize);
                }

                @Override
                public void onResumeFromPause() {
                    MobilePlayerView.this.hideVideoAd();
                    MobilePlayerView.this.pauseAdView.cancel();
                }

                @Override
                public boolean isPlayerVisible() {
                    return MobilePlayerView.this.mobilePlayerViewListener.isPlayerVisible();
                }

                @Override
                public void onExitFullScreen() {
                    if (MobilePlayerView.this.mobilePlayerViewListener != null) {
                        MobilePlayerView.this.mobilePlayerViewListener.exitFullScreen();
                    }
                }

                @Override
                public void onCastStopClicked() {
                    MobilePlayerView.this.playbackOrchestrator.stopRemote();
                }
            };

    /**
     * Taps toggle the controller only for a local target; during casting taps do nothing.
     */
    private final View.OnClickListener playerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!StreamingSession.StreamType.LOCAL.equals
                    (playbackTarget.getType())) {
                return;
            }

            MobilePlayerView.this.videoControllerView.toggleControls();
        }
    };
    /**
     * One instance, created with the view, is reused for every zap so handler.removeCallbacks can
     * find and drop it.
     */
    private DelayedWatchRunnable delayedWatchRunnable = new DelayedWatchRunnable();
    /**
     * A loaded ad appears, a click resumes playback through the controller and a dismissal hides
     * the ad view.
     */
    private final PauseAdView.Listener pauseAdViewListener = new PauseAdView.Listener() {
        @Override
        public void onAdReady() {
            MobilePlayerView.this.showPauseAdView();
        }

        @Override
        public void onAdClicked() {
            MobilePlayerView.this.videoControllerView.triggerPlay();
        }

        @Override
        public void onAdDismissed() {
            MobilePlayerView.this.hideVideoAd();
        }
    };
}
