/*
 * Ties the web view's pause and resume to the screen: pause pauses it and remembers that, and
 * setListener undoes it before asking the new listener for the guide.
 */
package com.lanvonex.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The guide's web view: paused while its screen is stopped; given its listener when the screen
 * starts, it resumes and asks the listener for the guide to show.
 */
public class GuideWebView extends WebView {
    private Listener listener;
    /**
     * Set by pause and cleared by setListener, so onResume runs only for a view that pause has
     * paused.
     */
    private boolean paused;

    public GuideWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        if (paused) {
            paused = false;
            onResume();
        }
        if (listener != null) {
            listener.refreshGuide();
        }
    }

    public void pause() {
        paused = true;
        onPause();
    }

    public interface Listener {
        void refreshGuide();
    }
}
