package com.lanvonex.mobile.components.detail

import android.os.Bundle
import androidx.annotation.StringRes
import com.lanvonex.core.component.external.ExternalAppInfo
import com.lanvonex.core.component.recording.RecordingButtonView
import com.lanvonex.core.component.recording.RecordingInfoView
import com.lanvonex.core.component.recording.SloganProvider
import com.lanvonex.core.model.programinfo.Person
import com.lanvonex.core.model.watchintent.WatchIntentParams
import content.ContentView
import series.SeriesInfo
import ui.BaseView

/**
 * Contract for the program detail screen, combining recording button, recording info, content and
 * slogan behaviour.
 */
interface DetailView : SloganProvider, RecordingButtonView, RecordingInfoView, BaseView, ContentView {
    fun setPosterUrl(url: String)
    fun setImageUrl(url: String)
    fun setTitleText(text: CharSequence)
    fun setSubtitle(dateRange: CharSequence)
    fun setGenre(genre: CharSequence)
    fun setEpisodeTitle(episodeTitle: CharSequence)
    fun setYear(year: Int)
    fun setRatingLabel(ratingLabel: Int)
    fun setDuration(duration: Int)
    /**
     * Visibility takes View constants such as VISIBLE or GONE; setRecordingButtonVisibility
     * follows the same rule.
     */
    fun setDetailsVisibility(visibility: Int)
    fun setDescription(description: CharSequence)
    fun showCast(actors: String, director: String, persons: List<Person>)
    fun showSeriesInfo(seriesInfo: SeriesInfo)
    fun hideSeriesInfo()
    fun openWatchIntent(watchIntentParams: WatchIntentParams)
    fun finish()
    fun getArguments(): Bundle
    fun showError()
    fun showLoading()
    fun hideLoading()
    fun showPlayButton()
    fun hidePlayButton()
    fun setChannelName(channelName: String)
    fun setIconRes(resId: Int)
    /**
     * The icon is an int resource or glyph id shown next to the status text.
     */
    fun showStatus(status: String, icon: Int)
    fun setFavorite(favorite: Boolean)
    fun setPlaying(playing: Boolean)
    fun setWatchButtonEnabled(enabled: Boolean)
    fun setReminderEnabled(enabled: Boolean)
    fun setShareEnabled(enabled: Boolean)
    fun isDetailsVisible(): Boolean
    /**
     * Progress is a fraction of the program already played.
     */
    fun setProgress(progress: Float)
    fun setRecordingButtonActivated(activated: Boolean)
    fun setRecordingButtonIconFont(@StringRes iconFont: Int)
    fun setRecordingButtonText(@StringRes text: Int)
    fun setRecordingButtonVisibility(visibility: Int)
    fun setCastDevice(info: ExternalAppInfo)
}
