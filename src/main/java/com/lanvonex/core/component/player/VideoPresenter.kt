/*
 * Holds the video view and the player controls, and as a `FormatListener` turns the player's
 * format changes into debug text. The developer settings' player debug switch is read on every
 * call. The info views' visibility is set only in `attachView`, so toggling the switch takes
 * visible effect from the next attach. Texts are dropped whenever no view is attached.
 */
package com.lanvonex.core.component.player

import app.devsettings.DevSettings
import app.player.PlayerControls
import com.google.android.exoplayer2.Format
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.FormatListener

/**
 * Presenter of the player's video view: keeps the player that plays into it and, with the player
 * debug switch of the developer settings on, shows the formats and playback rates it reports in
 * the view's info texts.
 */
class VideoPresenter(private val devSettings: DevSettings) : FormatListener {

    /** The video view's info texts. */
    interface VideoViewListener {
        fun setInfoViewsVisible(setVisible: Boolean)

        fun setTopLeftText(text: CharSequence)

        fun setTopRightText(text: CharSequence)

        fun setBottomRightText(text: CharSequence)
    }

    private var view: VideoViewListener? = null

    private var playerControls: PlayerControls? = null

    fun attachView(view: VideoViewListener) {
        this.view = view
        // The info views are shown only if debugging is on at attach time.
        view.setInfoViewsVisible(devSettings.isPlayerDebugEnabled())
    }

    fun detachView() {
        view = null
    }

    fun setPlayerControls(playerControls: PlayerControls?) {
        this.playerControls = playerControls
    }

    fun setPlaybackRates(playbackRates: List<Float>) {
        if (devSettings.isPlayerDebugEnabled()) {
            // For example, rates 0.5 and 1.0 give "rates: 0.5, 1.0".
            view?.setBottomRightText(playbackRates.joinToString(prefix = "rates: "))
        }
    }

    /** The stream is released: the player is gone. */
    fun release() {
        // Only the controls are dropped; the view stays attached until `detachView`.
        playerControls = null
    }

    /** Video formats go top left, every other track's format top right. */
    override fun onFormatChanged(streamType: StreamType, format: Format) {
        if (!devSettings.isPlayerDebugEnabled()) return
        // Joins the stream type, mime type, size and bitrate with spaces.
        val text = "$streamType ${format.sampleMimeType} ${format.width}x${format.height} ${format.bitrate}"
        // A positive width marks a video format; formats without a positive width go top right.
        if (format.width > 0) view?.setTopLeftText(text) else view?.setTopRightText(text)
    }
}
