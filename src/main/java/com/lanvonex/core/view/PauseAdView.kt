/*
 * Stands for the pause ad. loadAd records the request and reports the ad ready at once, cancel
 * drops the request and reports dismissal, and release forgets both the request and the listener.
 * Only the source and the image token are kept.
 */
package com.lanvonex.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lanvonex.core.views.StreamSource

/**
 * The ad shown over the paused video: asked for the paused stream, it tells its listener once it
 * is ready; a click on it resumes playback, dismissing it hides it.
 */
class PauseAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface Listener {
        fun onAdReady()

        fun onAdClicked()

        fun onAdDismissed()
    }

    private var listener: Listener? = null
    private var request: StreamSource? = null

    init {
        // The click goes to whichever listener is set at click time, and to none after release.
        setOnClickListener { listener?.onAdClicked() }
    }

    fun setPauseAdViewListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Asks for the pause ad of the stream paused at this point (its programme's image, times and
     * timeshift window); a stream that names no channel has no ad.
     */
    fun loadAd(source: StreamSource, imageToken: String?, currentStreamStartTime: Long?,
               currentStreamEndTime: Long?, timeshiftWindowSize: Long?) {
        // An empty channel id returns before the request or tag changes, so an earlier request
        // stays.
        if (source.cid.isEmpty()) return
        request = source
        // The image token is kept as the view's tag, replacing any previous tag.
        tag = imageToken
        listener?.onAdReady()
    }

    /** Drops the ad asked for; the listener hears of it. */
    fun cancel() {
        // Cancelling with nothing loaded, or a second time, tells the listener nothing.
        if (request == null) return
        request = null
        listener?.onAdDismissed()
    }

    /**
     * Clears without calling the listener, unlike cancel. Afterwards clicks reach no one until a
     * new listener is set.
     */
    fun release() {
        request = null
        listener = null
    }
}
