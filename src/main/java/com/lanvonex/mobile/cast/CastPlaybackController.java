package com.lanvonex.mobile.cast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import account.SessionFlags;
import castframework.CastContext;
import castframework.CastRemoteSession;
import castframework.CastSession;
import castframework.CastSessionManager;
import app.cast.SessionListener;
import channeldata.ChannelProvider;
import channels.ChannelFieldProvider;
import channels.ChannelSource;
import app.core.ids.ExtendedAppConfig;
import disposables.Disposable;
import app.util.ChannelFilter;
import inject.SsoManagerProvider;
import json.GsonProvider;
import json.JsonConverter;
import lang.Unit;
import app.common.Logger;
import mapping.ChannelIdMapper;
import playables.LivePlayer;
import playables.VodPlayer;
import app.player.PlayerListener;
import app.player.StreamingListener;
import reactive.Single;
import rxschedulers.RxSchedulers;
import session.ZSessionManager;
import time.Clock;
import utils.ArrayUtils;
import utils.StringUtils;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CredentialsData;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultTransform;
import com.google.android.gms.common.api.Status;
import com.lanvonex.android.coremodule.util.EdgeTimer;
import com.lanvonex.cast.api.model.CastPlayableInfo;
import com.lanvonex.core.cast.CastManager;
import com.lanvonex.core.cast.CastParams;
import com.lanvonex.core.cast.CastPlayableInfoFactory;
import com.lanvonex.core.cast.MediaLoadRequestProvider;
import com.lanvonex.core.cast.MediaRequestInfo;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.component.progress.usecase.ProgressUseCase;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.model.ProgramBaseInfo;
import com.lanvonex.core.player.Playable;
import com.lanvonex.core.player.PlayerProgress;
import com.lanvonex.core.player.StreamProgress;
import com.lanvonex.core.provider.TimeSource;
import com.lanvonex.easycast.CastListener;
import com.lanvonex.easycast.EasyCast;
import com.lanvonex.mobile.models.cast.ChromecastResponse;
import com.lanvonex.mobile.models.cast.MediaTrackItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects Cast sessions to the app's player and cast listeners. The constructor subscribes it to
 * session events, but only when casting is enabled in the feature toggles.
 */
public class CastPlaybackController extends ScaleMode implements SessionListener<CastSession> {
    private static final String TAG = "k";
    /**
     * A copy-on-write set lets callbacks add or remove listeners while a loop is running over
     * them. Adding the same listener twice has no effect.
     */
    private final Set<CastListener> listeners = new CopyOnWriteArraySet<>();

    private final Context appContext;
    private final JsonConverter preferences;
    private final CastManager liveShowUseCase;
    private final MediaLoadRequestProvider playUseCase;
    private final CastPlayableInfoFactory castPlayableInfoFactory;
    private final ProgressUseCase progressUseCase;
    private final DeviceIdentifier deviceIdentifier;
    private boolean liveShowPending = false;
    private boolean loading = false;
    private boolean adsPlaying = false;
    private boolean autoPlay = true;
    private String lastMediaId;
    private Disposable playSubscription = null;
    private Disposable mediaInfoSubscription = null;
    private Disposable liveShowSubscription;
    @VisibleForTesting
    Cast.Listener mediaCallback = new Cast.Listener() {
        @Override
        public void b(int statusCode) {
            super.b(statusCode);
            stopAll();
            for (CastListener currentListener : listeners) {
                currentListener.onApplicationDisconnected();
            }
        }

        @Override
        public void onApplicationMetadataChanged(ApplicationMetadata applicationMetadata) {
            super.onApplicationMetadataChanged(applicationMetadata);
            refreshCastState();
        }

        @Override
        public void g() {
            super.g();
            Logger.debug(TAG, "Chromecast system volume changed");
        }
    };

    @VisibleForTesting
    RemoteMediaClient.Callback remoteMediaListener = new RemoteMediaClient.Callback() {
        @Override
        public void c() {
            refreshCastState();
        }

        @Override
        public void g() {
            super.g();
            dispatchStatusUpdate();
        }
    };

    @VisibleForTesting
    Cast.MessageReceivedCallback messageListener = new Cast.MessageReceivedCallback() {
        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            // Messages on other namespaces are ignored. This string must match the one used to
            // register and unregister the callback and to send messages.
            if (!namespace.equals("urn:x-cast:com.lanvonex.cast.media")) {
                return;
            }
            ChromecastResponse response = preferences.fromJson(message, ChromecastResponse.class);
            // A message that cannot be parsed is logged and dropped, and no listener state
            // changes.
            if (response == null) {
                Logger.debug(TAG, "Unknown chromecast message: " + message);
                return;
            }
            handleResponse(response, message);
        }
    };

    private final ChannelIdMapper channelIdMapper;
    private final SsoManagerProvider<EasyCast> easyCastProvider;
    private final ZSessionManager userProvider;
    private final CastWatchIntentLauncher mediaLoader;
    private final EdgeTimer scheduler;
    private final ExtendedAppConfig featureToggles;
    private final TimeSource timeShiftProvider;


    public CastPlaybackController(Context context,
               GsonProvider gsonProvider,
               ExtendedAppConfig featureToggles,
               ChannelProvider channelProvider,
               Clock clock,
               EdgeTimer scheduler,
               ChannelSource.ChannelSourceFactory channelSourceFactory,
               ChannelFilter channelLogoUrisRetriever,
               ChannelFieldProvider channelFieldProvider,
               ChannelLogoUriFactory channelLogoUriFactory,
               TimeSource timeShiftProvider,
               SsoManagerProvider<EasyCast> ssoManagerProvider,
               ZSessionManager userProvider,
               CastManager liveShowUseCase,
               MediaLoadRequestProvider playUseCase,
               CastWatchIntentLauncher mediaLoader,
               ChannelIdMapper channelIdMapper,
               CastPlayableInfoFactory castPlayableInfoFactory,
               ProgressUseCase progressUseCase,
               DeviceIdentifier deviceIdentifier
    ) {
        super(
                channelLogoUrisRetriever,
                channelProvider.getChannels(),
                clock,
                channelSourceFactory,
                channelFieldProvider,
                channelLogoUriFactory);
        // The application context is kept so that no Activity is held after it is destroyed. Its
        // main looper is also used to post track refreshes.
        this.appContext = context.getApplicationContext();
        this.preferences = gsonProvider.createConverter(true);
        this.featureToggles = featureToggles;
        this.scheduler = scheduler;
        this.timeShiftProvider = timeShiftProvider;
        this.easyCastProvider = ssoManagerProvider;
        this.userProvider = userProvider;
        this.liveShowUseCase = liveShowUseCase;
        this.playUseCase = playUseCase;
        this.mediaLoader = mediaLoader;
        this.channelIdMapper = channelIdMapper;
        this.castPlayableInfoFactory = castPlayableInfoFactory;
        this.progressUseCase = progressUseCase;
        this.deviceIdentifier = deviceIdentifier;
        Logger.debug(TAG, "Initializing CastHelper");
        // Registration happens once, here. If casting is disabled or there is no Cast context yet,
        // this controller never gets session events.
        registerSessionListener();
    }

    public final void addListener(CastListener listener) {
        if (listener == null) {
            return;
        }
        // The state is refreshed only when the listener is new, so a repeated add triggers no
        // extra remote queries.
        if (listeners.add(listener)) {
            refreshCastState();
            Logger.debug(TAG, "Successfully added the new CastListener: " + listener);
        }
    }

    public final void removeListener(CastListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.remove(listener)) {
            Logger.debug(TAG, "Successfully removed the existing CastListener: " + listener);
        }
    }

    public void showIdleScreen() {
        stopAll();
        JSONObject control = new JSONObject();
        try {
            control.put("type", "idle_screen");
            control.put("display", true);
            sendMessage(control.toString());
        } catch (JSONException e) {
        }
    }

    public void refreshSubtitleTracks() {
        if (!hasActiveMedia()) {
            return;
        }
        List<MediaTrackItem> subtitleTracks = getTrackItems(2);
        if (!subtitleTracks.isEmpty()) {
            long index = getActiveTrackId(2);
            // If no subtitle track is active, the first subtitle track's id is chosen as selected.
            setSubtitleTracks(subtitleTracks, index != -1 ? String.valueOf(index) : subtitleTracks.get(0).getId());
            for (StreamingListener listener : streamingListeners) {
                listener.onTracksChanged();
            }
            onSubtitleTracksChanged();
        }
    }

    public void refreshLiveShow() {
        updateLiveShowState();
    }

    public void refreshAudioTracks() {
        if (!hasActiveMedia()) {
            return;
        }
        List<MediaTrackItem> audioTracks = getTrackItems(1);
        if (!audioTracks.isEmpty()) {
            // Unlike subtitles, no fallback is applied here. If no audio track is active, the
            // selected id becomes "-1".
            setAudioTracks(audioTracks, String.valueOf(getActiveTrackId(1)));
            for (StreamingListener listener : streamingListeners) {
                listener.onTracksChanged();
            }
            onAudioTracksChanged();

        }
    }

    @Override
    public void playProgram(@NonNull String channelId, long movieId, @Nullable ProgramBaseInfo programInfo) {
    }

    @Override
    public void startPlayback(Playable stream, boolean isLocalSideLoading, boolean autoplay, long startPositionMs,
                   String initialSelectedAudioCodec) {
        if (stream == null) {
            return;
        }
        // Passing the stream that is already set is a no-op, so it is not loaded on the receiver a
        // second time.
        if (stream.equals(playable)) {
            return;
        }
        // The start position includes the program's pre-padding. For example, a padding of 60000
        // and a startPositionMs of 5000 give 65000. Only the unpadded startPositionMs is sent in
        // the load request.
        startPosition = stream.getProgram().getPaddingInfo().getPre().x() + startPositionMs;
        playable = stream;
        streamData = createStreamData(playable);
        playContent(playable, autoplay, startPositionMs);
        for (StreamingListener listener : streamingListeners) {
            // Cue points from the previous stream are cleared. The receiver sends new ones through
            // "ads_info_update".
            listener.onAdCuePoints(Collections.emptyList());
        }
    }

    @Override
    public final void updatePosition() {
        if (isPlayingOrLoading()) {
            Playable stream = playable;
            if (stream != null) {
                long prePadding = stream.getProgram().getPaddingInfo().getPre().x();
                // Subtracts the pre-padding that startPlayback added. With a remote start of 65000
                // and a padding of 60000, the relative position is 5000.
                relativePosition = getStartPositionMillis() - prePadding;
            }
        }
    }

    private List<MediaTrackItem> getTrackItems(int trackType) {
        RemoteMediaClient remoteMediaClient = getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        MediaInfo mediaInfo = remoteMediaClient.f().D();
        if (mediaInfo == null) {
            return Collections.emptyList();
        }
        List<MediaTrack> mediaTracks = remoteMediaClient.e().D();
        if (mediaTracks == null) {
            return Collections.emptyList();
        }
        List<MediaTrackItem> trackItems = new ArrayList<>();
        for (MediaTrack track : mediaTracks) {
            if (track.B() == trackType) {
                trackItems.add(new MediaTrackItem(String.valueOf(track.w()), track.x()));
            }
        }
        return trackItems;
    }

    public String getDeviceName() {
        if (!featureToggles.isCastEnabled()) {
            return null;
        }
        CastDevice castDevice = getCastDevice();
        if (castDevice != null) {
            return castDevice.w();
        }
        return null;
    }

    public boolean isBusy() {
        return isAdPlaying() || isPlaying() || getPlayerStatus() == MediaStatus.PLAYER_STATE_BUFFERING;
    }

    public boolean isMediaLoaded() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        return remoteMediaClient != null && remoteMediaClient.l();
    }

    public boolean isCastConnected() {
        if (!featureToggles.isCastEnabled()) {
            return false;
        }
        CastRemoteSession currentSession = getCastSession();
        return (currentSession != null && currentSession.isConnected() && currentSession.getRemoteMediaClient() != null);
    }

    private void notifyPlaying() {
        for (PlayerListener listener : playerListeners) {
            listener.onPlaying();
        }
    }

    private void notifyPaused() {
        for (PlayerListener listener : playerListeners) {
            listener.onPaused();
        }
    }

    private void notifyStopped() {
        for (PlayerListener listener : playerListeners) {
            listener.onStopped();
        }
    }

    private void notifyIdle(int reason) {
        for (PlayerListener listener : playerListeners) {
            listener.onIdle(reason);
        }
    }

    private void notifyBuffering() {
        for (PlayerListener listener : playerListeners) {
            listener.onBuffering();
        }
    }

    private void notifyListenersMetadataChanged() {
        for (CastListener listener : listeners) {
            listener.onMediaInfoMissing();
        }
    }

    private void notifyListenersSessionStarted() {
        for (CastListener listener : listeners) {
            listener.onSessionResumed();
        }
    }

    private void notifyListenersSessionStopped() {
        for (CastListener listener : listeners) {
            listener.onSessionStarting();
        }
    }

    private void onPlaybackError() {
        if (!loading) {
            if (playable != null) {
                playable = null;
                for (PlayerListener listener : playerListeners) {
                    listener.onError();
                }
            }
        }
    }

    private void onPlaybackFinished() {
        if (!loading) {
            if (playable != null) {
                playable = null;
                for (PlayerListener listener : playerListeners) {
                    listener.onFinished();
                }
            }
        }
    }

    private void setCurrentStream(Playable stream) {
        // With no cast listeners registered, the stream is not stored here.
        if (listeners.size() == 0) {
            return;
        }
        playable = stream;
        for (CastListener listener : listeners) {
            listener.onStreamChanged(stream);
        }
    }

    private long toRelativePosition(long absolutePosition) {
        return absolutePosition - getStartPositionMillis();
    }

    private void playContent(Playable stream, boolean autoPlay, long latestPosition) {
        if (stream == null) {
            return;
        }
        // Only the latest load request reaches handleLoadRequest. A request still in flight is
        // dropped when a new one starts.
        if (playSubscription != null) {
            playSubscription.dispose();
        }
        playSubscription = playUseCase.createLoadRequest(new CastParams(stream, latestPosition, autoPlay, isAndroidDevice())).
                subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        this::handleLoadRequest,
                        CastPlaybackController::logPlayError
                );
    }

    private Boolean isAndroidDevice() {
        return deviceIdentifier.getType() == DeviceIdentifier.Type.ANDROID_PHONE ||
                deviceIdentifier.getType() == DeviceIdentifier.Type.ANDROID_TABLET;
    }

    private static void logPlayError(Throwable t) throws Exception {
        Logger.error(TAG, "playContent", t);
    }

    private void handleLoadRequest(MediaLoadRequestData loadRequest) {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        for (StreamingListener listener : streamingListeners) {
            listener.onLoadStarted();
        }
        prepareForLoad();
        // While loading is true, idle FINISHED, CANCELED and ERROR updates are not reported to
        // player listeners. Otherwise the end of the previous media would look like a failure of
        // the new one.
        loading = true;
        autoPlay = loadRequest.t();
        remoteMediaClient
                .load(loadRequest)
                .then(new ResultTransform<RemoteMediaClient.MediaChannelResult, Result>() {
                    @NonNull
                    @Override
                    public Status onFailure(@NonNull Status status) {
                        loading = false;
                        // After a failed load, autoPlay goes back to its default of true, the same
                        // as after a stop or a receiver error.
                        autoPlay = true;
                        Logger.debug(TAG, "Problem loading: code=" + status.t() + ", msg=" + status.w());
                        return super.onFailure(status);
                    }

                    @Nullable
                    @Override
                    public PendingResult<Result> onSuccess(@NonNull RemoteMediaClient.MediaChannelResult result) {
                        loading = false;
                        return null;
                    }
                });
    }

    public void refreshCastState() {
        if (!featureToggles.isCastEnabled()) {
            return;
        }
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // When the receiver is idle, nothing is refreshed. While an ad plays, content metadata is
        // not read.
        if (remoteMediaClient.h() == MediaStatus.PLAYER_STATE_IDLE) {
            return;
        }
        if (adsPlaying) {
            return;
        }
        MediaInfo mediaInfo = remoteMediaClient.e();
        if (mediaInfo == null) {
            notifyListenersMetadataChanged();
            return;
        }
        for (StreamingListener listener : streamingListeners) {
            listener.onContentPlayback();
        }
        // Tracks are refreshed before the channel check, so they update even when the channel did
        // not change.
        scheduleRefresh();
        // If the remote media belongs to the stream already set, no stream info is fetched.
        if (isCurrentChannel(mediaInfo.w())) {
            return;
        }
        // A fetch still in flight is cancelled only when the media id changed. The same id
        // arriving again leaves it running instead of restarting it.
        if (mediaInfoSubscription != null && !mediaInfo.w().equals(lastMediaId)) {
            mediaInfoSubscription.dispose();
        }
        if (mediaInfoSubscription == null || mediaInfoSubscription.isDisposed()) {
            lastMediaId = mediaInfo.w();
            mediaInfoSubscription = loadStreamInfo(mediaInfo)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(
                            this::onStreamInfoLoaded,
                            CastPlaybackController::logRemoteStreamError
                    );
        }
    }

    private void onStreamInfoLoaded(PlayerProgress progress) throws Exception {
        if (progress instanceof StreamProgress) {
            Playable stream = ((StreamProgress) progress).getPlayable();
            playable = stream;
            setCurrentStream(playable);
        } else {
            Logger.info(TAG, "onRemoteStreamInfoUpdated");
        }
    }

    private static void logRemoteStreamError(Throwable t) throws Exception {
        Logger.error(TAG, "onRemoteStreamInfoUpdated", t);
    }

    private Single<PlayerProgress> loadStreamInfo(MediaInfo mediaInfo) {
        MediaInfoRequest request = new MediaInfoRequest(mediaInfo, false);
        return mediaLoader.fetchStreamInfo(request);
    }

    private void scheduleRefresh() {
        if (appContext == null) {
            return;
        }
        // Posting to the main looper runs the track refresh after the current callback returns,
        // not inside it.
        new Handler(appContext.getMainLooper()).post(this::refreshTracks);
    }

    private void refreshTracks() {
        refreshSubtitleTracks();
        refreshAudioTracks();
    }

    @VisibleForTesting
    void updateLiveShowState() {
        Logger.debug(TAG, "onLiveShowChanged");
        if (!(featureToggles.isCastEnabled())) {
            return;
        }
        if (!isCastConnected()) {
            return;
        }
        if (!(playable instanceof LivePlayer)) {
            return;
        }
        if (getStreamType() != MediaInfo.STREAM_TYPE_LIVE) {
            return;
        }
        if (liveShowPending) {
            return;
        }
        // Live-show metadata is requested at most once per 1000 ms. Calls made during that window
        // are dropped, not queued.
        liveShowPending = true;
        scheduler.postDelayed(1000L, this::resetLiveShowPending);
        if (liveShowSubscription != null) {
            liveShowSubscription.dispose();
        }
        liveShowSubscription = liveShowUseCase.getLiveShowInfo(playable, false, isAndroidDevice())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        this::updateLiveShowMetadata,
                        CastPlaybackController::logMetadataError
                );
    }

    /**
     * Returns null, which the scheduler's callback type accepts as its result.
     */
    private Unit resetLiveShowPending() {
        liveShowPending = false;
        return null;
    }

    private void updateLiveShowMetadata(MediaRequestInfo requestInfo) throws Exception {
        JSONObject control = new JSONObject();
        try {
            control.put("type", "set_media_metadata");
            control.put("metadata", requestInfo.getLoadRequest().E().B());
            sendMessage(control.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "updateLiveShowMetadata", e);
        }
    }

    private static void logMetadataError(Throwable t) throws Exception {
        Logger.error(TAG, "updateLiveShowMetadata", t);
    }

    private static void doNothing() throws Exception {

    }

    private static void logPositionError(Throwable t) throws Exception {
        Logger.warn(TAG, "Could not update position", t);
    }

    @Override
    public void play() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.t();
    }

    private void sendMessage(String message) {
        CastRemoteSession castSession = getCastSession();
        if (castSession == null) {
            return;
        }
        // A message is silently dropped when there is no connected session with a media client, or
        // when the message is empty.
        if (!isCastConnected()) {
            return;
        }
        if (StringUtils.isEmpty(message)) {
            return;
        }
        castSession.sendMessage("urn:x-cast:com.lanvonex.cast.media", message);
    }

    @Override
    public boolean isAdPlaying() {
        return adsPlaying;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void seekForward() {
        long forwardDuration = timeShiftProvider.getSeekForwardMillis();
        seekRelative(forwardDuration);
    }

    public void seekBackward() {
        long backwardDuration = timeShiftProvider.getSeekBackwardMillis();
        seekRelative(-backwardDuration);
    }

    public void seekRelative(long millis) {
        // handle VOD case of adding a delta to the absolute number is not possible
        if (!(playable instanceof VodPlayer)) {
            // Worked example: a remote start of 1000000 and a delta of 30000 seek to 1030000.
            millis += getStartPositionMillis();
        }
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.seek(millis);
    }

    public void checkPlayServices(Activity activity) {
        if (!featureToggles.isCastEnabled()) {
            return;
        }
        GoogleApiAvailability instance = GoogleApiAvailability.p();
        GoogleApiAvailability ss = GoogleApiAvailability.p();
        int code = ss.i(activity);
        if (code == ConnectionResult.SUCCESS) {
            return;
        }
        if (instance.m(code)) {
            instance.q(activity, code, 0);
        }
    }

    private void setTrackEnabled(int trackType, int trackId) {
        List<com.lanvonex.core.model.MediaTrack> tracks;
        // Only types 1 and 3 are toggled here. trackId is the position in the list, not the
        // track's own id, and exactly that one entry is enabled.
        if (trackType == 3) {
            tracks = getTracks(3);
        } else if (trackType == 1) {
            tracks = getTracks(1);
        } else {
            tracks = null;
        }
        if (tracks == null) {
            return;
        }
        for (int i = 0; i < tracks.size(); i++) {
            com.lanvonex.core.model.MediaTrack track = tracks.get(i);
            track.setEnabled(trackId == i);
        }
    }

    @Override
    public boolean selectTrack(int trackType, int trackId) {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return false;
        }
        if (!remoteMediaClient.j()) {
            return false;
        }
        if (trackType == 2) {
            Logger.debug(TAG, "changing Chromecast video tracks is currently not supported");
            return false;
        } else if (trackType == 1 || trackType == 3) {
            setTrackEnabled(trackType, trackId);
        } else {
            Logger.debug(TAG, "Unsupported track type " + trackType);
            return false;
        }
        List<Long> activeTracks = new ArrayList<>();
        // Integer.MIN_VALUE is passed to get the tracks of every type. Ids that are not numeric
        // are logged and left out of the active set.
        List<com.lanvonex.core.model.MediaTrack> tracks = getTracks(Integer.MIN_VALUE);
        for (com.lanvonex.core.model.MediaTrack track : tracks) {

            if (track.isEnabled()) {
                try {
                    activeTracks.add(Long.valueOf(track.getId()));
                } catch (NumberFormatException e) {
                    Logger.error(TAG, "Error when converting track id", e);
                }
            }
        }
        long[] activeTracksArray = ArrayUtils.toPrimitive(activeTracks.toArray(new Long[activeTracks.size()]));

        // If no track is enabled, an empty array is sent.
        getRemoteMediaClient().setActiveMediaTracks(activeTracksArray);
        for (StreamingListener listener : streamingListeners) {
            listener.onTracksChanged();
        }

        return true;
    }


    public void sendCredentials() {
        CastContext contextWrapper = easyCastProvider.get().getCastContext();
        SessionFlags flags = userProvider.getSessionFlags();
        // Without a Cast context or session flags, no launch credentials are set and the receiver
        // starts without them.
        if (contextWrapper == null || flags == null) {
            return;
        }
        CredentialsData credentialsData = new CredentialsData.Builder()
                .b(flags.getCredentials())
                .c("android")
                .a();
        contextWrapper.setLaunchCredentialsData(credentialsData);
    }

    @Override
    public void pause() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.r();
    }

    public void togglePlayPause() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }

        // If the client's check fails, this starts playback. Otherwise it either stops or pauses,
        // depending on the second check.
        if (!remoteMediaClient.o()) {
            play();
            return;
        }
        if (remoteMediaClient.l()) {
            stopAll();
        } else {
            pause();
        }
    }

    public Single<PlayerProgress> getPlaybackObservable() {

        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            // Returns null, not an empty Single, when no media is available, so callers must check
            // for null.
            return null;
        }
        int playerStatus = remoteMediaClient.h();
        if (playerStatus == MediaStatus.PLAYER_STATE_IDLE) {
            return null;
        }
        MediaInfo mediaInfo = remoteMediaClient.e();
        if (mediaInfo == null) {
            return null;
        }
        return loadStreamInfo(mediaInfo);
    }

    @Override
    public boolean isPlaying() {
        return getPlayerStatus() == MediaStatus.PLAYER_STATE_PLAYING;

    }

    @Override
    public boolean isPaused() {
        return getPlayerStatus() == MediaStatus.PLAYER_STATE_PAUSED;
    }

    private int getPlayerStatus() {
        MediaStatus mediaStatus = getMediaStatus();
        if (mediaStatus == null) {
            // 0 is returned when there is no media status. It matches none of the states checked
            // in dispatchStatusUpdate.
            return 0;
        }
        return mediaStatus.G();
    }

    private int getPlayerState() {
        MediaStatus mediaStatus = getMediaStatus();
        if (mediaStatus == null) {
            return 0;
        }
        return mediaStatus.y();
    }

    public boolean isPlayingOrLoading() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return false;
        }
        int playerState = remoteMediaClient.h();
        int idleReason = remoteMediaClient.c();
        // An idle state with reason INTERRUPTED still counts as playing or loading, so a media
        // switch on the receiver does not look like a stop.
        return (remoteMediaClient.j() && playerState != MediaStatus.PLAYER_STATE_IDLE) ||
                (playerState == MediaStatus.PLAYER_STATE_IDLE &&
                        idleReason == MediaStatus.IDLE_REASON_INTERRUPTED);
    }

    boolean hasActiveMedia() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return false;
        }

        return remoteMediaClient.j();
    }

    @Override
    public long getDuration() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            // This sentinel is returned when there is no media client.
            return -9223372036854775807L;
        }
        return remoteMediaClient.i();
    }

    @Override
    public int getPlaybackState() {
        if (isPlayingOrLoading()) {
            // While the receiver is active, the state is computed fresh. Otherwise the value
            // stored at the last stop is returned.
            return createPlaybackState(1);
        }
        return playbackState;
    }

    @Override
    public long getStartPositionMillis() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return -1;
        }
        return remoteMediaClient.b();
    }

    @Override
    public void seekTo(long millis) {
        // handle VOD case of adding a delta to the absolute number is not possible
        if (playable instanceof VodPlayer) {
            // For VOD, the target is made relative to the remote start and then multiplied by
            // 1000. With a start of 5000 and millis of 65000, the seek is to 60000000.
            millis = toRelativePosition(millis) * 1000L;
        }
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.seek(millis);
    }

    private void dispatchStatusUpdate() {
        int playerStatus = getPlayerStatus();
        int idleReason = getPlayerState();
        for (CastListener listener : listeners) {
            listener.onStatusUpdated();
        }
        if (playerStatus == MediaStatus.PLAYER_STATE_PLAYING) {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = playing");
            notifyPlaying();
        } else if (playerStatus == MediaStatus.PLAYER_STATE_PAUSED) {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = paused");
            notifyPaused();
        } else if (playerStatus == MediaStatus.PLAYER_STATE_IDLE) {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = idle, reason: " + idleReason);
            notifyIdle(idleReason);
            for (CastListener listener : listeners) {
                listener.onPlayerIdle();
            }
            // FINISHED and CANCELED both report as finished. INTERRUPTED reports nothing further,
            // because a new load replaced the media.
            if (idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): IDLE reason = FINISHED");
                onPlaybackFinished();
            } else if (idleReason == MediaStatus.IDLE_REASON_CANCELED) {
                Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): IDLE reason = CANCELLED");
                onPlaybackFinished();
            } else if (idleReason == MediaStatus.IDLE_REASON_INTERRUPTED) {
                Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): IDLE reason = IDLE_REASON_INTERRUPTED");
            } else if (idleReason == MediaStatus.IDLE_REASON_ERROR) {
                Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): IDLE reason = ERROR");
                onPlaybackError();
            }
        } else if (playerStatus == MediaStatus.PLAYER_STATE_BUFFERING) {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = buffering");
            notifyBuffering();
        } else if (playerStatus == MediaStatus.PLAYER_STATE_UNKNOWN) {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = unknown. (idle screen)");
        } else {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Unknown player status " + playerStatus);
        }
    }

    @VisibleForTesting
    void handleResponse(ChromecastResponse response, String message) {
        switch (response.getType()) {
            case "ads_info_update":
                for (StreamingListener streamingListener : streamingListeners) {
                    streamingListener.onAdCuePoints(response.getAdCuePoints());
                }
                break;
            case "ads_load":
                // Any ad event ends the loading phase. adsPlaying stays true until
                // "ads_stream_restore" or "error_occurred", and it blocks refreshCastState
                // meanwhile.
                adsPlaying = true;
                loading = false;
                for (StreamingListener streamingListener : streamingListeners) {
                    streamingListener.onAdsLoaded();
                }
                break;
            case "ads_stream_restore":
                loading = false;
                adsPlaying = false;
                for (StreamingListener streamingListener : streamingListeners) {
                    streamingListener.onContentPlayback();
                }
                break;
            case "error_occurred":
                adsPlaying = false;
                loading = false;
                // After a receiver error, ad and loading flags are cleared and autoPlay is reset.
                // Listeners see a pause only if the receiver reports that autoplay was forbidden.
                autoPlay = true;
                handleAutoplayForbidden(response);
                break;
            case "get_system_volume":
            case "system_volume_changed":
                logVolumeInfo(response);
                break;
            default:
                Logger.debug(TAG, "Unknown chromecast response: " + message);
        }
    }

    private void registerSessionListener() {
        if (!featureToggles.isCastEnabled()) {
            return;
        }
        addSessionListener(this);
    }

    private void addSessionListener(SessionListener<CastSession> sessionListener) {

        if (!featureToggles.isCastEnabled()) {
            return;
        }
        CastSessionManager sessionManager = getSessionManager();
        if (sessionManager == null) {
            return;
        }

        sessionManager.addSessionListener(sessionListener);
        Logger.debug(TAG, "addSessionManagerListener: " + sessionListener);
    }

    private CastSessionManager getSessionManager() {
        if (easyCastProvider.get().getCastContext() == null) {
            return null;
        }
        return easyCastProvider.get().getCastContext().getSessionManager();
    }

    private CastRemoteSession getCastSession() {
        CastSessionManager sessionManager = getSessionManager();
        if (sessionManager == null) {
            return null;
        }
        return sessionManager.getCurrentCastSession();
    }

    private CastDevice getCastDevice() {
        CastRemoteSession currentSession = getCastSession();
        if (currentSession == null) {
            return null;
        }
        return currentSession.getCastDevice();
    }

    private boolean wasLaunched(CastRemoteSession castSession) {
        Cast.ApplicationConnectionResult applicationMetadata = castSession.getApplicationConnectionResult();
        if (applicationMetadata == null) {
            // A missing connection result is treated as a fresh launch. In that case
            // onSessionStarted skips the state refresh.
            return true;

        }
        return applicationMetadata.d();
    }

    private MediaStatus getMediaStatus() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return null;
        }
        return remoteMediaClient.f();
    }

    private RemoteMediaClient getRemoteMediaClient() {
        CastRemoteSession session = getCastSession();
        if (session == null) {
            return null;
        }
        return session.getRemoteMediaClient();
    }

    @Override
    public void stopAll() {
        if (liveShowSubscription != null) {
            liveShowSubscription.dispose();
        }
        if (mediaInfoSubscription != null) {
            mediaInfoSubscription.dispose();
        }
        if (playSubscription != null) {
            playSubscription.dispose();
        }

        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        stopRemotePlayback(remoteMediaClient);
    }

    private void stopRemotePlayback(RemoteMediaClient remoteMediaClient) {
        if (remoteMediaClient == null) {
            return;
        }
        Logger.debug(TAG, "stop()");
        // Before we cleanup, save the current position
        saveProgress(getCurrentPosition());

        playbackState = createPlaybackState(1);
        statusText = createStatusText();
        // The stored playback state and status text are what callers see after the stop.
        autoPlay = true;

        remoteMediaClient.D();
        notifyStopped();
        playable = null;
    }

    private void saveProgress(long position) {
        Playable stream = playable;
        if (stream == null) {
            return;
        }
        progressUseCase.savePosition(stream, position)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(CastPlaybackController::doNothing, CastPlaybackController::logPositionError);
    }

    private int getStreamType() {
        MediaInfo mediaInfo = getMediaInfo();
        if (mediaInfo == null) {
            return -1;
        }
        return mediaInfo.I();
    }

    private MediaInfo getMediaInfo() {
        MediaStatus mediaStatus = getMediaStatus();
        if (mediaStatus == null) {
            return null;
        }
        return mediaStatus.D();
    }

    @Override
    public boolean isPlaybackActive() {
        return isPlayingOrLoading();
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        if (!(session instanceof CastRemoteSession)) {
            return;
        }
        CastRemoteSession castRemoteSession = (CastRemoteSession) session;
        boolean attachData = wasLaunched(castRemoteSession);
        Logger.debug(TAG, "onSessionStarted() reached with sessionId: " + session.getSessionId() + " wasLaunched: " + attachData);
        try {
            // If registration fails, the session still proceeds, but receiver messages such as ad
            // events are not received.
            castRemoteSession.setMessageReceivedCallbacks("urn:x-cast:com.lanvonex.cast.media", messageListener);
        } catch (IOException e) {
            // do nothing
        }
        RemoteMediaClient remoteMediaClient = castRemoteSession.getRemoteMediaClient();
        remoteMediaClient.x(remoteMediaListener);
        castRemoteSession.addCastListener(mediaCallback);

        // Refreshing only when the app joined an already running receiver picks up media that was
        // playing there.
        if (!attachData) {
            refreshCastState();
        }
        for (CastListener listener : listeners) {
            listener.onSessionStarted(attachData);
        }
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        // Resuming reuses the whole start path, which registers the callbacks again, and then
        // sends the extra resume notification.
        onSessionStarted(session, session.getSessionId());
        notifyListenersSessionStarted();
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {

    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {

    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        if (!(session instanceof CastRemoteSession)) {
            return;
        }
        CastRemoteSession castRemoteSession = (CastRemoteSession) session;
        try {
            castRemoteSession.removeMessageReceivedCallbacks("urn:x-cast:com.lanvonex.cast.media");
        } catch (IOException e) {
            // do nothing
        }
        castRemoteSession.removeCastListener(mediaCallback);

        for (CastListener listener : listeners) {
            listener.onSessionEnded();
        }

    }

    @Override
    public void onSessionSuspended(CastSession session, int error) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
        if (!(session instanceof CastRemoteSession)) {
            return;
        }
        CastRemoteSession remoteSession = (CastRemoteSession) session;
        RemoteMediaClient remoteMediaClient = remoteSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // The status callback is removed before stopping. Status updates caused by the stop
        // therefore no longer reach dispatchStatusUpdate.
        remoteMediaClient.G(remoteMediaListener);
        stopRemotePlayback(remoteMediaClient);
        for (CastListener listener : listeners) {
            listener.onSessionEnding();
        }
    }

    @Override
    public void onSessionStarting(CastSession session) {
        notifyListenersSessionStopped();
    }

    @Override
    public String getStatusText() {
        return (isPlayingOrLoading() ? createStatusText() : statusText);
    }

    private long getActiveTrackId(int trackType) {
        // This assumes a current session with a media client. Callers check hasActiveMedia first.
        RemoteMediaClient remoteMediaClient = getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        MediaInfo mediaInfo = remoteMediaClient.f().D();
        if (mediaInfo == null) {
            return -1;
        }
        List<MediaTrack> mediaTracks = remoteMediaClient.e().D();
        if (mediaTracks == null) {
            return -1;
        }
        long[] activeTrackIds = remoteMediaClient.f().s();
        long activeTrackId = -1;
        for (MediaTrack track : mediaTracks) {
            // If several tracks of the type are active, the last one in the list wins.
            if (track.B() == trackType && ArrayUtils.contains(activeTrackIds, track.w())) {
                activeTrackId = track.w();
            }
        }
        return activeTrackId;
    }

    private void logVolumeInfo(ChromecastResponse mediaResponse) {
        if (mediaResponse == null) {
            return;
        }
        if (mediaResponse.getVolumeInfo() == null) {
            return;
        }
        Logger.debug(TAG, "chromecast system volume level "
                + mediaResponse.getVolumeInfo().getDeviceVolume() + " (is "
                + (mediaResponse.getVolumeInfo().isMuted() ? "" : " not ") + "muted");
    }

    private void handleAutoplayForbidden(ChromecastResponse response) {
        if (response == null) {
            return;
        }
        if (!response.isAutoplayForbidden()) {
            return;
        }
        notifyPaused();
    }

    private boolean isCurrentChannel(String channelId) {
        Playable stream = playable;
        if (stream != null) {
            CastPlayableInfo castPlayableInfo = castPlayableInfoFactory.create(stream, isAndroidDevice());
            // Compares the content id derived from the current stream with the receiver's media
            // id.
            return channelIdMapper.getContentId(castPlayableInfo).equals(channelId);
        } else {
            return false;
        }
    }
}
