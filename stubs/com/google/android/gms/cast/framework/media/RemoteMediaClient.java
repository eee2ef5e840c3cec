/*
 * Stand-in for the Cast framework's remote media client, which no registry here serves. It stands
 * for the receiver on the device: it keeps every load request it is sent, in order, so a run can
 * read what reached the device, answers each load as done and then plays the loaded media (or
 * holds it paused when the request asks for no autoplay); play, pause, seek (not before the media's
 * start) and stop change that state, and its callbacks are told at once.
 */
package com.google.android.gms.cast.framework.media;

import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {
    private final List<MediaLoadRequestData> loadRequests = new ArrayList<>();
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long[] activeTrackIds = new long[0];
    private long positionMs;
    private long playingSinceMs = -1L;

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        loadRequests.add(request);
        MediaInfo sent = request.getMediaInfo();
        // The receiver reports the media with the request's custom data.
        mediaInfo = new MediaInfo.Builder(sent.getContentId())
                .setStreamType(sent.getStreamType())
                .setContentType(sent.getContentType())
                .setMediaTracks(sent.getMediaTracks())
                .setCustomData(sent.getCustomData() != null ? sent.getCustomData() : request.getCustomData())
                .build();
        positionMs = request.getCurrentTime();
        activeTrackIds = new long[0];
        setState(Boolean.FALSE.equals(request.getAutoplay()) ? MediaStatus.PLAYER_STATE_PAUSED : MediaStatus.PLAYER_STATE_PLAYING,
                MediaStatus.IDLE_REASON_NONE);
        for (Callback callback : callbacks) {
            callback.onMetadataUpdated();
        }
        Status status = new Status();
        // Unlike the SDK, whose result waits for the receiver's answer, this result is already
        // complete and every callback has run before load returns.
        return PendingResult.completed(() -> status);
    }

    /** The load requests the device received, oldest first. */
    public List<MediaLoadRequestData> getLoadRequests() {
        return Collections.unmodifiableList(loadRequests);
    }

    /**
     * Returns nothing, where the SDK's play, pause, seek and stop return a PendingResult of the
     * receiver's answer.
     */
    public void play() {
        if (hasMediaSession()) {
            setState(MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE);
        }
    }

    public void pause() {
        if (hasMediaSession()) {
            positionMs = getApproximateStreamPosition();
            setState(MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
        }
    }

    public void stop() {
        if (hasMediaSession()) {
            positionMs = getApproximateStreamPosition();
            setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED);
        }
    }

    public void seek(long positionMs) {
        // A seek before the media's start stands at its start.
        this.positionMs = Math.max(0L, positionMs);
        if (playingSinceMs >= 0) {
            playingSinceMs = SystemClock.elapsedRealtime();
        }
        notifyStatus();
    }

    public void setActiveMediaTracks(long[] trackIds) {
        activeTrackIds = trackIds.clone();
        notifyStatus();
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public MediaStatus getMediaStatus() {
        return mediaInfo == null ? null : new MediaStatus(mediaInfo, playerState, idleReason, activeTrackIds);
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    /** Media is loaded and not ended. */
    public boolean hasMediaSession() {
        return mediaInfo != null && playerState != MediaStatus.PLAYER_STATE_IDLE;
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isLiveStream() {
        return mediaInfo != null && mediaInfo.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
    }

    /** The media carries no duration here. */
    public long getStreamDuration() {
        // Always 0, where the SDK gives the loaded media's duration.
        return 0L;
    }

    public long getApproximateStreamPosition() {
        return playingSinceMs < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - playingSinceMs;
    }

    private void setState(int state, int reason) {
        playingSinceMs = state == MediaStatus.PLAYER_STATE_PLAYING ? SystemClock.elapsedRealtime() : -1L;
        playerState = state;
        idleReason = reason;
        notifyStatus();
    }

    private void notifyStatus() {
        for (Callback callback : callbacks) {
            callback.onStatusUpdated();
        }
    }

    public interface MediaChannelResult extends Result {
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }
    }
}
