/*
 * Connects the cast layer to the local player and playback state. Most remote actions first ask
 * easyCast whether casting is active (or, for events, connected); if so they delegate to the
 * CastPlaybackController, otherwise they do nothing, log or return null. The WatchManager holds
 * the current playable: reportCurrentStream and setAudioLanguage read it, and updateStreamInfo
 * writes it from the cast playback stream. subscribeToPlayerEvents subscribes only while no
 * playable is current. It disposes any earlier subscription first and delivers events on the main
 * thread.
 */
package playback.remote;

import app.common.Logger;
import app.core.ids.AppPrefs;
import app.core.ids.StreamSettingsCache;
import app.player.PlayerControls;
import app.player.StreamingSession;
import com.lanvonex.core.model.MediaTrack;
import com.lanvonex.core.player.AbstractPlaybackSource;
import com.lanvonex.core.player.PlayerDefaults;
import com.lanvonex.core.player.PlayerWrapper;
import com.lanvonex.core.player.LanvonexPlayerControl;
import com.lanvonex.core.service.retrofit.WatchManager;
import com.lanvonex.easycast.EasyCast;
import com.lanvonex.mobile.cast.CastPlaybackController;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import playables.LivePlayer;
import playables.VodPlayer;
import rxschedulers.RxSchedulers;

import java.util.List;

/**
 * Controller which connects the {@link EasyCast} with the player.
 */
public class RemotePlaybackController {
    private static final String TAG = "c";

    private final CastPlaybackController chromecastManager;
    private final LanvonexPlayerControl player;
    private final WatchManager apiService;
    private final AppPrefs appSettings;
    private final EasyCast easyCast;
    private final StreamSettingsCache playbackState;
    /**
     * The player-event subscription; null until the first subscribe, and disposed before it is
     * replaced.
     */
    private Disposable eventSubscription = null;

    public RemotePlaybackController(WatchManager apiService, CastPlaybackController chromecastManager,
                                    LanvonexPlayerControl playerControl, AppPrefs appSettings,
                                    EasyCast easyCast, StreamSettingsCache playbackState) {
        this.apiService = apiService;
        this.chromecastManager = chromecastManager;
        this.player = playerControl;
        this.appSettings = appSettings;
        this.easyCast = easyCast;
        this.playbackState = playbackState;
    }

    public void stop() {
        // Casting and the stream are stopped first; the idle screen is shown only if cast was
        // active before stopping.
        boolean wasCastActive = easyCast.isCastActive();
        easyCast.stopCasting();
        apiService.stop();

        if (wasCastActive) {
            chromecastManager.stopAll();
            chromecastManager.showIdleScreen();
        }
    }

    /**
     * The value returned is the cast device's name, not a session id, and is null whenever casting
     * is not active.
     */
    public String getRemoteSessionId() {
        if (!easyCast.isCastActive()) {
            return null;
        }
        return chromecastManager.getDeviceName();
    }

    /**
     * This checks isCastConnected, unlike the isCastActive checks elsewhere, and returns null when
     * not connected, so callers must null-check.
     */
    public Single<PlayerDefaults> getPlayerEvents() {
        if (easyCast.isCastConnected()) {
            return chromecastManager.getPlaybackObservable();
        }
        return null;
    }

    public boolean isBusy() {
        return player.isPlaying() || player.isLoading();
    }

    public boolean isPlayerActive() {
        return player.isActive();
    }

    /**
     * The second argument to startPlayback is always true here; when casting is not active nothing
     * plays and only an info line is logged.
     */
    public void playOnRemote(AbstractPlaybackSource playable, boolean play,
                             long streamPosition, String audioLanguage) {
        if (easyCast.isCastActive()) {
            chromecastManager.startPlayback(playable, true, play, streamPosition, audioLanguage);
        } else {
            Logger.info(TAG, "play on remote player: neither set top box nor chromecast selected");
        }
    }

    public void resumeRemotePlayer() {
        if (!easyCast.isCastActive()) {
            return;
        }

        // Subtitle tracks are refreshed before audio tracks; both are skipped when casting is not
        // active.
        chromecastManager.refreshSubtitleTracks();
        chromecastManager.refreshAudioTracks();
    }

    public void reportCurrentStream() {
        AbstractPlaybackSource data = apiService.getCurrentPlayable();
        // instanceof is false for null, so a missing playable or any type other than live or VOD
        // leaves the saved URL unchanged.
        if (data instanceof LivePlayer || data instanceof VodPlayer) {
            appSettings.setLastStreamUrl(data.getStreamUrl());
        }
    }

    public void updatePlaybackState(AbstractPlaybackSource playable, long streamPosition, boolean playWhenReady) {
        // A null playable stores -1 instead of the given position; for example a null playable at
        // position 5000 saves -1. The stop time is wall-clock milliseconds at the moment of the
        // call.
        playbackState.setLastStreamPosition(playable == null ? -1 : streamPosition);
        playbackState.setLastPlayWhenReady(playWhenReady);
        playbackState.setLastPlayable(playable);
        playbackState.setLastAppStopTime(System.currentTimeMillis());
    }

    public void stopRemote() {
        if (!easyCast.isCastActive()) {
            return;
        }

        // Only asks the cast controller to refresh the live show, and does nothing when not
        // casting.
        chromecastManager.refreshLiveShow();
    }

    public void subscribeToPlayerEvents() {
        // Once updateStreamInfo has set a playable, later calls skip the whole block.
        if (apiService.getCurrentPlayable() == null) {
            if (eventSubscription != null) {
                eventSubscription.dispose();
            }
            // Null when there is no cast connection, so no new subscription is made and the field
            // keeps the disposed one.
            if (getPlayerEvents() != null) {
                eventSubscription = getPlayerEvents().subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(this::updateStreamInfo, RemotePlaybackController::onStreamInfoError);
            }
        }
    }

    /**
     * Only PlayerWrapper events carry a playable, which becomes the WatchManager's current
     * playable; any other event is just logged.
     */
    private void updateStreamInfo(PlayerDefaults playerProgress) throws Exception {
        if (playerProgress instanceof PlayerWrapper) {
            AbstractPlaybackSource playable = ((PlayerWrapper) playerProgress).getPlayable();
            apiService.setPlayable(playable);
        } else {
            Logger.debug(TAG, "updateStreamInfo");
        }
    }

    /**
     * An error ends the Single; it is logged and nothing retries.
     */
    private static void onStreamInfoError(Throwable t) throws Exception {
        Logger.warn(TAG, "updateStreamInfo", t);
    }

    public void setAudioLanguage(StreamingSession streamingSession, PlayerControls playerControls, int which) {
        AbstractPlaybackSource data = apiService.getCurrentPlayable();
        // Skipped when there is no current playable, the session is restricted or the controls are
        // null.
        if (data != null
                && !streamingSession.isRestricted()
                && playerControls != null) {
            data.setWatchUrl(getAudioLanguage(playerControls, which));
        }
    }

    /**
     * While casting, optionIndex is ignored and the cast's selected language is used. Otherwise it
     * indexes the local audio tracks: with 2 tracks, index 1 gives the second track's ISO 639-1
     * code and index 2 gives null.
     */
    private String getAudioLanguage(PlayerControls playerControls, int optionIndex) {
        if (easyCast.isCastActive()) {
            return chromecastManager.getSelectedAudioLanguage();
        } else {
            // 1 is the audio track type
            List<MediaTrack> trackList = playerControls.getTrackList(1);
            return (optionIndex < trackList.size()) ? trackList.get(optionIndex).getLanguageIso639_1() : null;
        }
    }
}
