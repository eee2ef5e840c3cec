/*
 * Contract the detail activity implements, adding watch-intent and dismissal callbacks to
 * navigation, base view and series handling.
 */
package com.lanvonex.mobile.components.detail

import com.lanvonex.core.component.hub.series.SeriesListener
import com.lanvonex.core.model.watchintent.WatchIntentParams
import navigation.Navigable
import ui.BaseView

interface DetailsNavigation : Navigable, BaseView, SeriesListener {
    fun onWatchIntent(watchIntentParams: WatchIntentParams)
    fun onDismissed()
}
