/*
 * Holds the mutable flags describing the player controls overlay, such as showing, dragging,
 * buffering, ad and paused state, plus the stream type and the current controls view state. It
 * notifies no one of changes; callers set and read fields directly.
 */
package com.lanvonex.core.views;

import com.lanvonex.core.component.player.PlayerControlsViewState;

import app.player.StreamingSession;

public class ViewControllerState {

    /**
     * Every boolean starts false, so a new instance reads as not showing, not buffering and not
     * paused.
     */
    private boolean adPlaying = false;
    private boolean showingOnlyTitle;
    private boolean showing;
    private boolean dragging;
    private StreamingSession.StreamType playbackLocation;
    private CharSequence nextText;
    private boolean buffering;
    private boolean userInteraction;
    private boolean visible;
    private boolean playbackPaused;
    private PlayerControlsViewState playerControlsViewState;

    public ViewControllerState() {
        // Starting at LOCAL makes isLocalPlayback() true until another stream type is set.
        setPlaybackLocation(StreamingSession.StreamType.LOCAL);
    }

    public StreamingSession.StreamType getPlaybackLocation() {
        return playbackLocation;
    }

    public boolean isAdPlaying() {
        return adPlaying;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Playback runs on (it is not paused).
     */
    public boolean isLive() {
        // Derived rather than stored: with the default playbackPaused of false this returns true,
        // and setPlaybackPaused(true) turns it false.
        return !playbackPaused;
    }

    public boolean isLocalPlayback() {
        // Calling equals on the constant means a null location, set through the setter, yields
        // false instead of throwing.
        return StreamingSession.StreamType.LOCAL.equals(playbackLocation);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isShowingOnlyTitle() {
        return showingOnlyTitle;
    }

    public void setAdPlaying(boolean adPlaying) {
        this.adPlaying = adPlaying;
    }
    public void setUserInteraction(boolean userInteraction) {
        this.userInteraction = userInteraction;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public void setPlaybackPaused(boolean playbackPaused) {
        this.playbackPaused = playbackPaused;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public void setPlaybackLocation(StreamingSession.StreamType playbackLocation) {
        this.playbackLocation = playbackLocation;
    }

    public void setPlayerControlsViewState(PlayerControlsViewState playerControlsViewState) {
        this.playerControlsViewState = playerControlsViewState;
    }


    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setShowingOnlyTitle(boolean showingOnlyTitle) {
        this.showingOnlyTitle = showingOnlyTitle;
    }

    @Override
    public String toString() {
        // The label and field list here are fixed text, so fields added to the class appear in
        // this string only if added here too.
        return "BaseViewControllerState{" +
                "isAdPlaying=" + adPlaying +
                ", showingOnlyTitle=" + showingOnlyTitle +
                ", showing=" + showing +
                ", dragging=" + dragging +
                ", playbackLocation=" + playbackLocation +
                ", next=" + nextText +
                ", isBuffering=" + buffering +
                ", playerControlsViewState=" + playerControlsViewState +
                '}';
    }
}
