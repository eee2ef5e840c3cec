/*
 * Declares the calls a presenter uses to drive the media track sheet: binding, toggling section
 * titles, filling audio and subtitle lists with Int click callbacks, and showing or dismissing it.
 */
package com.lanvonex.mobile.components.bottomsheet

import app.mediatrack.model.MediaTrackItem

interface MediaBottomSheetView {

    fun bindPresenter(mediaBottomSheetPresenter: MediaBottomSheetPresenter)

    fun setSubtitleVisible(isVisible: Boolean)

    fun showSubtitleTracks(subtitleTracks: List<MediaTrackItem>, onSubtitleTrackClickListener: (Int) -> Unit)

    fun showAudioTracks(audioTracks: List<MediaTrackItem>, onAudioTrackClickListener: (Int) -> Unit)

    fun dismiss()

    fun setAudioVisible(isVisible: Boolean)

    fun show()

}
