/*
 * Declares the display and navigation calls a program detail screen must answer, merging the
 * slogan, recording-button, recording-info, base and content view contracts into one type. A
 * caller drives it through these setters: text and images, a visibility setter paired with each
 * text block, availability state, playback hand-off and progress. It holds no state or logic of
 * its own, so all behaviour lives in the implementing class.
 */
package com.lanvonex.mobile.components.detail

import android.os.Bundle
import com.lanvonex.core.component.external.ExternalAppDialogData
import com.lanvonex.core.component.recording.RecordingButtonView
import com.lanvonex.core.component.recording.RecordingInfoView
import com.lanvonex.core.component.recording.SloganProvider
import com.lanvonex.core.model.programinfo.Person
import com.lanvonex.core.model.watchintent.WatchIntentParams
import content.ContentView
import state.ViewState
import ui.BaseView

interface DetailView : SloganProvider, RecordingButtonView, RecordingInfoView, BaseView, ContentView {
    fun setRecallHint(recallHint: String)
    fun setBackgroundImage(imageUrl: String)
    /**
     * The poster URL is nullable while the background URL is not, so an implementer must handle a
     * missing poster.
     */
    fun setPosterImage(imageUrl: String?)
    fun setProgramTitle(title: CharSequence)
    fun setProgramTitleVisibility(visibility: Int)
    fun setStartEndTime(startEndTime: CharSequence)
    fun setStartEndTimeVisibility(visibility: Int)
    fun setEpisodeTitle(episodeTitle: CharSequence)
    fun setEpisodeTitleVisibility(visibility: Int)
    /**
     * Visibility takes View constants such as VISIBLE or GONE; setButtonRowVisibility
     * follows the same rule.
     */
    fun setDescriptionVisibility(visibility: Int)
    fun setDescriptionText(text: String)
    /**
     * Every argument is nullable, so an implementer must cope with a missing title, synopsis or
     * cast list.
     */
    fun updateCastAndInfo(title: String?, synopsis: String?, cast: List<Person>?)
    fun updateAvailabilityState(state: ViewState?)
    fun playChannel(cid: String, offset: Int)
    fun startPlayback(watchIntentParams: WatchIntentParams)
    fun finish()
    fun getArguments(): Bundle?
    fun showProgress()
    fun hideProgress()
    fun setWatchLiveEnabled(enabled: Boolean)
    fun setButtonRowVisibility(visibility: Int)
    fun setDimOverlayVisible(visible: Boolean)
    fun isFragmentAdded(): Boolean
    fun setProgress(progress: Float)
    fun showExternalAppDialog(externalAppDialogData: ExternalAppDialogData)
}
