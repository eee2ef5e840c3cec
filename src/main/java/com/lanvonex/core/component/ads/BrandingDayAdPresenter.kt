/*
 * Keeps five flags plus the listener, and after every change recomputes visibility through update,
 * which adds a new BannerAdView to the listener or removes the current one. The banner shows only
 * while a listener is set, the screen is started and not paused, the player is not in full screen
 * and content is playing. Each time it reappears a new view is created; a hidden one is never
 * reused.
 */
package com.lanvonex.core.component.ads

import adviews.BannerAdView
import android.content.Context

/**
 * The branding-day banner over the player: shown by its listener while content plays in the
 * small player, taken away while an ad plays, in full screen, when the video closes or the screen
 * stops.
 */
class BrandingDayAdPresenter(private val context: Context) {

    interface Listener {
        fun addAdView(adView: BannerAdView, width: Int, height: Int)

        fun removeAdView(adView: BannerAdView)
    }

    private var listener: Listener? = null
    private var adView: BannerAdView? = null
    private var started = false
    private var paused = false
    private var fullScreen = false
    private var contentPlaying = false

    /**
     * Removes the banner from the old listener before switching, so the new listener receives its
     * own banner when the conditions hold.
     */
    fun setListener(listener: Listener?) {
        detach()
        this.listener = listener
        update()
    }

    fun onStart() {
        started = true
        update()
    }

    fun onStop() {
        started = false
        update()
    }

    fun onPause() {
        paused = true
        update()
    }

    fun onResume() {
        paused = false
        update()
    }

    fun onAdPlaying() {
        contentPlaying = false
        update()
    }

    fun onContentPlaying() {
        contentPlaying = true
        update()
    }

    fun onPlayerRestored() = update()

    fun onVideoClosed() {
        contentPlaying = false
        update()
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        update()
    }

    /** Takes the banner away from its listener, which stays set. */
    fun detach() {
        adView?.let { listener?.removeAdView(it) }
        adView = null
    }

    fun destroy() {
        detach()
        listener = null
    }

    /**
     * Example: started, resumed and playing content with a listener adds a banner;
     * setFullScreen(true) removes it; setFullScreen(false) adds a fresh one. Nothing happens when
     * the wanted state already holds.
     */
    private fun update() {
        val show = listener != null && started && !paused && !fullScreen && contentPlaying
        val current = adView
        if (show && current == null) {
            val view = BannerAdView(context)
            // adView is set before the listener is called, so an update reached from within
            // addAdView sees a banner and adds no second one.
            adView = view
            listener?.addAdView(view, BANNER_WIDTH, BANNER_HEIGHT)
        } else if (!show && current != null) {
            detach()
        }
    }

    companion object {
        /** As wide as the video, a standard banner's height in px. */
        const val BANNER_WIDTH = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        const val BANNER_HEIGHT = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
