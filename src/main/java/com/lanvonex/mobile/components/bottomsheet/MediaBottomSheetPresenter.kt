/*
 * Keeps the track lists and the selection callback that the player hands over, then fills the
 * sheet from them once the sheet's layout exists. Both showTracks and showAudioLanguages go
 * through show, which stores the lists, binds this presenter to the sheet and opens it. The later
 * attachView call with a null view draws the stored lists, and a click on any row runs pick.
 */
package com.lanvonex.mobile.components.bottomsheet

import analytics.SubtitleChangeEvent
import app.mediatrack.model.MediaTrackItem
import com.lanvonex.core.component.language.AudioLanguage
import com.lanvonex.core.model.MediaTrack
import mvp.BaseView
import recorder.AnalyticsTracker
import ui.PresenterLifecycle
import java.util.Locale

/**
 * Drives the media bottom sheet: attached to the sheet's view, it hands itself to that view, which
 * reports back (with a null view) once its layout exists. As the player's track picker it shows the
 * audio and subtitle tracks in the sheet; a picked row goes to the callback as (track type: 1 audio,
 * 3 subtitles; its index in the list) and closes the sheet, a picked subtitle is tracked.
 */
class MediaBottomSheetPresenter(
    private val sheet: MediaBottomSheetView,
    private val tracker: AnalyticsTracker
) : PresenterLifecycle, MediaTrackSelectionListener {

    /**
     * Replaced on every show. attachView draws whatever these lists hold at that moment, so an
     * attach before any show draws two hidden, empty sections.
     */
    private var audio = emptyList<MediaTrackItem>()
    private var subtitles = emptyList<MediaTrackItem>()
    /**
     * Both callbacks are no-ops until a show stores real ones. onDismiss is replaced only by
     * showAudioLanguages, so showTracks keeps whichever onDismiss was set before it.
     */
    private var onPicked: (Int, Int) -> Unit = { _, _ -> }
    private var onDismiss: () -> Unit = {}

    override fun attachView(view: BaseView?) {
        if (view != null) {
            view.attachPresenter(this)
            return
        }
        // A null view means the sheet's layout is ready. Only then are the sections filled, and
        // each one is hidden when its list is empty.
        sheet.setAudioVisible(audio.isNotEmpty())
        sheet.showAudioTracks(audio) { pick(1, it) }
        sheet.setSubtitleVisible(subtitles.isNotEmpty())
        sheet.showSubtitleTracks(subtitles) { pick(3, it) }
    }

    override fun showTracks(audioTracks: List<MediaTrack>, subtitleTracks: List<MediaTrack>,
                            onTrackSelected: (Int, Int) -> Unit) {
        show(audioTracks.map(::item), subtitleTracks, onTrackSelected)
    }

    /** The stream's audio languages stand in the audio list; [audioTracks] are the subtitle tracks that the player passes. */
    override fun showAudioLanguages(audioLanguages: List<AudioLanguage>, audioTracks: List<MediaTrack>,
                                    onDismiss: () -> Unit, onTrackSelected: (Int, Int) -> Unit) {
        this.onDismiss = onDismiss
        // Each language code becomes a row whose id is the code and whose title is that language's
        // name in the default locale; these rows are never marked enabled.
        show(audioLanguages.map { MediaTrackItem(it.code, Locale(it.code).displayLanguage, false) }, audioTracks, onTrackSelected)
    }

    private fun show(audioItems: List<MediaTrackItem>, subtitleTracks: List<MediaTrack>, onTrackSelected: (Int, Int) -> Unit) {
        // The lists are stored before the sheet is bound and shown, because attachView reads them
        // when the sheet reports back.
        audio = audioItems
        subtitles = subtitleTracks.map(::item)
        onPicked = onTrackSelected
        sheet.bindPresenter(this)
        sheet.show()
    }

    private fun pick(trackType: Int, index: Int) {
        onPicked(trackType, index)
        // The callback runs first. The index points into the subtitle list stored by the last
        // show, and that entry's title is what gets tracked.
        if (trackType == 3) tracker.track(SubtitleChangeEvent(subtitles[index].title))
        sheet.dismiss()
        // After any pick, the sheet always closes and then the stored onDismiss runs.
        onDismiss()
    }

    /** A track's row: its label, else its language's name. */
    private fun item(track: MediaTrack) = MediaTrackItem("${track.trackGroupId}:${track.trackIndex}",
        track.format.label ?: track.format.language?.let { Locale(it).displayLanguage } ?: track.trackGroupId,
        track.isEnabled)
}
