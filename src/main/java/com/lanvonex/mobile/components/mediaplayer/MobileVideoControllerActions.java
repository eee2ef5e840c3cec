/*
 * Commands a mobile player controller supports beyond PlayerControlsView: control visibility,
 * fullscreen and keep-screen-on, youth PIN and restriction notices, show/hide lifecycle and key
 * handling.
 */
package com.lanvonex.mobile.components.mediaplayer;

import android.view.KeyEvent;

import com.lanvonex.core.views.PlayerControlsView;

public interface MobileVideoControllerActions extends PlayerControlsView {
    void hideControls();

    void resetPlayerControls();

    void enterFullscreen();

    void keepScreenOn();

    void clearKeepScreenOn();

    void hideYouthPin();

    void showPlaybackRestricted();

    void setLayoutFullscreen();

    void stopView();

    void dismiss();

    void close();

    void resume();

    boolean handleKeyEvent(KeyEvent event);

    void onPlayerReady();
}
