/*
 * RecyclerView adapter that draws each episode as a plain TextView holding its title. Data arrives
 * whole through submitList, which redraws every row. The setters only store the listener, the
 * providers and the selection mode. The mode is read when a row is clicked rather than when it is
 * bound, so changing it affects rows already on screen. A click reaches the listener only outside
 * selection mode, as onEpisodeSelected with the episode currently at the row's position.
 */
package com.lanvonex.core.component.hub.series

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.core.views.live.LiveProgressTimeViewPresenter
import com.lanvonex.core.views.live.RecordingStatusLiveIconPresenter
import mellavel.SelectedRecordingProvider
import tracking.TrackingObjectProvider
import javax.inject.Provider

/**
 * The episodes of a series' season, one row each with its title; a click on a row tells the
 * listener which episode was chosen, except in selection mode, where rows are chosen for the
 * recordings' actions instead.
 */
class EpisodesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced whole on each submitList; never changed in place.
     */
    private var items: List<EpisodeViewState> = emptyList()
    /**
     * May be null, and then clicks are dropped.
     */
    private var episodeListener: EpisodeListener? = null
    private var trackingObjectProvider: TrackingObjectProvider? = null
    private var selectedRecordingProvider: SelectedRecordingProvider? = null
    private var liveProgressTimeViewPresenterProvider: Provider<LiveProgressTimeViewPresenter>? = null
    private var recordingStatusLiveIconPresenterProvider: Provider<RecordingStatusLiveIconPresenter>? = null
    /**
     * False by default, so clicks reach the listener until setSelectionMode(true) is called.
     */
    private var selectionMode = false

    fun submitList(items: List<EpisodeViewState>) {
        this.items = items
        // The list is swapped with no diff, so every row is rebound.
        notifyDataSetChanged()
    }

    fun setEpisodeListener(episodeListener: EpisodeListener?) {
        this.episodeListener = episodeListener
    }

    fun setTrackingObjectProvider(trackingObjectProvider: TrackingObjectProvider?) {
        this.trackingObjectProvider = trackingObjectProvider
    }

    fun setSelectedRecordingProvider(selectedRecordingProvider: SelectedRecordingProvider) {
        this.selectedRecordingProvider = selectedRecordingProvider
    }

    fun setLiveProgressTimeViewPresenterProvider(provider: Provider<LiveProgressTimeViewPresenter>) {
        liveProgressTimeViewPresenterProvider = provider
    }

    fun setRecordingStatusLiveIconPresenterProvider(provider: Provider<RecordingStatusLiveIconPresenter>) {
        recordingStatusLiveIconPresenterProvider = provider
    }

    fun setSelectionMode(selectionMode: Boolean) {
        // No notify follows, because the value is read only inside click handlers.
        this.selectionMode = selectionMode
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every row is the same plain TextView, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).apply {
            text = items[position].title
            setOnClickListener {
                // The position is read at click time through adapterPosition, not the bound
                // position, because the list may have changed since binding. getOrNull yields null
                // for NO_POSITION (-1) or an index past the end, and the click then does nothing.
                val item = items.getOrNull(holder.adapterPosition)
                if (item != null && !selectionMode) {
                    episodeListener?.onEpisodeSelected(item)
                }
            }
        }
    }
}
