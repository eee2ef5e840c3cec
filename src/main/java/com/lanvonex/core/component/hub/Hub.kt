/*
 * An immutable description read through accessor methods. Only type 1 gets the recordings empty
 * state and tracking screen, and only type 3 is built by create as a PremiumHub. HubPresenter
 * loads pageId unless another page was chosen.
 */
package com.lanvonex.core.component.hub

import com.einsundeinstv.player.R
import com.lanvonex.core.tracking.Tracking
import xc.HeaderAction

/**
 * One hub as the drawer opens it: its type (0 highlights, 1 recordings, 2 a hub without toolbar,
 * 3 video on demand), the backend page it loads and its title. A recordings hub is tracked as such,
 * every other as a hub.
 */
open class Hub(private val hubType: Int, private val pageId: String, private val title: String) {

    fun hubType(): Int = hubType

    fun pageId(): String = pageId

    fun title(): String = title

    /**
     * Every recordings-specific choice in this class goes through this check.
     */
    fun isRecordings(): Boolean = hubType == TYPE_RECORDINGS

    /** The empty state's picture, texts and action: the recordings hub's leads to the TV guide, where programmes are recorded. */
    open fun headerConfig(): HubHeaderConfig? = if (isRecordings()) {
        HubHeaderConfig(R.drawable.recordings_empty, R.string.nav_recordings_empty, R.string.recordingsEmptyText, R.string.guideTitle, HeaderAction.OPEN_GUIDE)
    } else null

    fun trackingObject(): Tracking.TrackingObject =
        if (isRecordings()) Tracking.Screen.HUB_TYPE_RECORDINGS else Tracking.Screen.HUB

    companion object {
        private const val TYPE_RECORDINGS = 1
        private const val TYPE_VOD = 3

        /** The video-on-demand hub is the premium one; the others are plain hubs. */
        @JvmStatic
        fun create(hubType: Int, pageId: String, title: String): Hub =
            if (hubType == TYPE_VOD) PremiumHub(hubType, pageId, title) else Hub(hubType, pageId, title)
    }
}

/** A hub whose content comes with a subscription. */
class PremiumHub(hubType: Int, pageId: String, title: String) : Hub(hubType, pageId, title)
