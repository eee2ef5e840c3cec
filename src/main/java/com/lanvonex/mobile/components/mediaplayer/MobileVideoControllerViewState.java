/*
 * Holds the mobile controller's display state on top of ViewControllerState: visible and minimized
 * flags, info text, subtitle and the recording button's visibility. The presenter reads and writes
 * these fields. Button size and margin are read in pixels once, at construction, from the
 * context's resources.
 */
package com.lanvonex.mobile.components.mediaplayer;

import android.content.Context;
import android.view.View;

import com.lanvonex.core.views.ViewControllerState;

import app.core.ids.DimenIds;

public class MobileVideoControllerViewState extends ViewControllerState {

    private final int buttonSize;
    private final int buttonMargin;

    private CharSequence infoText;
    /**
     * GONE until the presenter stores another visibility.
     */
    private int recordingButtonVisibility = View.GONE;
    private String subtitle;
    /**
     * Backs the overridden isVisible and setVisible with this class's own field.
     */
    private boolean visible;

    /** The player is minimized (closed down to its placeholder): no controls, no auto-hide. */
    private boolean minimized;

    public MobileVideoControllerViewState(Context context) {
        super();
        buttonSize = context.getResources().getDimensionPixelSize(DimenIds.BUTTON_SIZE);
        buttonMargin = context.getResources().getDimensionPixelSize(DimenIds.BUTTON_MARGIN);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    public CharSequence getInfoText() {
        return infoText;
    }

    public int getRecordingButtonVisibility() {
        return recordingButtonVisibility;
    }

    public void setInfoText(CharSequence subtitle) {
        this.infoText = subtitle;
    }

    public void setSubtitle(String c) {
        this.subtitle = c;
    }

    public void setRecordingButtonVisibility(int billboardDescription) {
        this.recordingButtonVisibility = billboardDescription;
    }

}
