/*
 * Adapter that lets a presenter drive the MediaBottomSheetDialog through the MediaBottomSheetView
 * contract. It looks up the dialog's title texts and track lists on first use and fills the lists
 * with MediaTrackAdapter instances carrying the caller's click callbacks. Showing and dismissing
 * are forwarded to the dialog, and showing uses the fragment manager given at construction.
 */
package com.lanvonex.mobile.components.bottomsheet

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.mediatrack.MediaTrackAdapter
import app.mediatrack.model.MediaTrackItem
import app.core.ids.ViewIds

class MediaBottomSheetDialogView(private val dialog: MediaBottomSheetDialog,
                                 private val fragmentManager: FragmentManager) : MediaBottomSheetView {

    private var subtitleVisible: Boolean = false
    private var audioVisible: Boolean = false

    /**
     * Each lazy lookup caches its first result, including null, so these must first be read after
     * the dialog's view exists; a read before that leaves the property null for the life of this
     * object.
     */
    private val audioRecycler: RecyclerView? by lazy { dialog.view?.findViewById<RecyclerView>(ViewIds.audio_tracks_list) }
    private val subtitleRecycler: RecyclerView? by lazy { dialog.view?.findViewById<RecyclerView>(ViewIds.subtitle_tracks_list) }
    private val subtitleTitle: TextView? by lazy { dialog.view?.findViewById<TextView>(ViewIds.subtitle_title) }
    private val audioTitle: TextView? by lazy { dialog.view?.findViewById<TextView>(ViewIds.audio_title) }

    override fun bindPresenter(mediaBottomSheetPresenter: MediaBottomSheetPresenter) {
        // The presenter is bound to the dialog fragment itself, not to this wrapper.
        mediaBottomSheetPresenter.attachView(dialog)
    }

    override fun setSubtitleVisible(isVisible: Boolean) {
        // Only the section title is hidden or shown here; the matching track list keeps its own
        // visibility.
        subtitleTitle?.visibility = if (isVisible) View.VISIBLE else View.GONE
        subtitleVisible = isVisible
    }

    /**
     * Every call builds a fresh adapter and submits the list before installing it, so earlier
     * items and listeners are replaced, not merged.
     */
    override fun showSubtitleTracks(subtitleTracks: List<MediaTrackItem>, onSubtitleTrackClickListener: (Int) -> Unit) {
        subtitleRecycler?.apply {
            val mediaTrackAdapter = MediaTrackAdapter(onSubtitleTrackClickListener)
            mediaTrackAdapter.submitList(subtitleTracks)
            adapter = mediaTrackAdapter
        }
    }

    override fun showAudioTracks(audioTracks: List<MediaTrackItem>, onAudioTrackClickListener: (Int) -> Unit) {
        audioRecycler?.apply {
            val mediaTrackAdapter = MediaTrackAdapter(onAudioTrackClickListener)
            mediaTrackAdapter.submitList(audioTracks)
            adapter = mediaTrackAdapter
        }
    }

    override fun dismiss() {
        dialog.dismiss()
    }

    override fun setAudioVisible(isVisible: Boolean) {
        audioTitle?.visibility = if (isVisible) View.VISIBLE else View.GONE
        audioVisible = isVisible
    }

    override fun show() {
        // Shown with a null tag, so the fragment cannot be found again by tag.
        dialog.show(fragmentManager, null)
    }
}
