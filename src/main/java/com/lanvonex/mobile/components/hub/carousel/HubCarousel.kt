/*
 * Builds a hub lane entirely in code: a vertical layout that holds a title text and a horizontal
 * list with one plain text item per teaser title. bind stores the lane, wires the title's click to
 * the tracking listener and replaces the inner adapter. That adapter's clicks are routed by each
 * teaser's type string to the matching listener method. Either listener may be null: a null lane
 * listener makes teaser clicks do nothing, and a null tracking listener makes the title click do
 * nothing and leaves teaser tracking as Tracking.EMPTY.
 */
package com.lanvonex.mobile.components.hub.carousel

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.BaseViewHolder
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.item.CollectionViewState
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.tracking.CollectionLayout
import com.lanvonex.core.tracking.Tracking
import id.TeaserCollectionListener
import od.SeriesBrowseListener
import res.DimenIds
import teasers.Teaser
import trackingdata.InteractionTrackingDataBuilder
import viewtype.SpacingItemDecoration

/**
 * A lane of a hub: its title, in the large text appearance, over a horizontal row of its teasers,
 * spaced apart as a collection's grid is. A click on a movie or VOD series teaser tells the listener,
 * with the lane's teaser tracking, as do one on a series teaser and one on a recording (to play it); a
 * click on the title opens the lane's collection.
 */
class HubCarousel(parent: ViewGroup) : BaseViewHolder(
    LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        /**
         * RecyclerView layout params are needed because the root is a row of the hub's list: it
         * spans the full width and is as tall as its content.
         */
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
) {
    private val titleView = TextView(parent.context).apply { setTextAppearance(android.R.style.TextAppearance_Large) }
    private val teaserRow = RecyclerView(parent.context).apply {
        layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(DimenIds.gridItemSpacing)))
    }
    // The last bound lane; itemId answers an empty id before the first bind.
    private var collection: CollectionViewState? = null

    init {
        (itemView as LinearLayout).apply {
            addView(titleView)
            addView(teaserRow)
        }
    }

    override fun getViewType() = VIEW_TYPE

    override fun itemId(): String = collection?.collectionId.orEmpty()

    fun bind(collection: CollectionViewState, listener: Listener?, trackingListener: TeaserCollectionListener?) {
        this.collection = collection
        titleView.text = collection.title
        titleView.setOnClickListener {
            val tracking = trackingListener?.createDefaultTeaserTracking(collection.collectionId, CollectionLayout.GRID) ?: Tracking.EMPTY
            trackingListener?.onHubContentClicked(HubContent(collection.collectionId, collection.title), tracking)
        }
        // Each bind makes a new adapter, so a recycled row shows only the new lane's teasers.
        teaserRow.adapter = TeaserRowAdapter(collection.teasers) { position, teaser ->
            val tracking = {
                trackingListener?.createHubTeaserTracking(
                    collection.collectionId,
                    CollectionLayout.GRID,
                    InteractionTrackingDataBuilder.build(collection.collectionId, position, collection.teasers)
                ) ?: Tracking.EMPTY
            }
            // The tracking lambda is evaluated only in the branches that use it, and it carries
            // the clicked position and the lane's whole teaser list. The series branch sends
            // Tracking.EMPTY and false for directPlay, with the id read as an Int and the cid
            // (empty if null) as the episode id. Recordings read the id as a Long. Any other
            // teaser type is ignored.
            when (teaser.type) {
                TYPE_VOD_MOVIE -> listener?.onMovieClicked(VodMovie(teaser.id), tracking())
                TYPE_VOD_SERIES -> listener?.onVodSeriesSelected(VodSeries(teaser.id), null, teaser.title, tracking())
                TYPE_SERIES -> listener?.onSeriesItemClicked(teaser.id.toInt(), teaser.cid.orEmpty(), false, Tracking.EMPTY)
                TYPE_RECORDING -> listener?.playRecording(RecordingWatchIntentParams(teaser.id.toLong(), tracking()))
            }
        }
    }

    private class TeaserRowAdapter(
        private val teasers: List<Teaser>,
        private val onClick: (Int, Teaser) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).apply {
                text = teasers[position].title
                // The position is read from adapterPosition at click time, not fixed at bind time.
                setOnClickListener { onClick(holder.adapterPosition, teasers[holder.adapterPosition]) }
            }
        }

        override fun getItemCount() = teasers.size
    }

    /** Told which movie, VOD series, series (by number, with its channel) or recording of a lane was clicked. */
    interface Listener : SeriesBrowseListener {
        fun onMovieClicked(selectedVodMovie: VodMovie, trackingReferenceLabel: Tracking.TrackingObject)

        fun onSeriesItemClicked(groupId: Int, episodeId: String, directPlay: Boolean, trackingReferenceLabel: Tracking.TrackingObject)

        fun playRecording(recordingWatchIntentParams: RecordingWatchIntentParams)
    }

    companion object {
        /**
         * Must differ from MarqueeViewHolder.VIEW_TYPE and from -1, because the hub adapter and
         * factory tell rows apart by these values.
         */
        const val VIEW_TYPE = 0
        private const val TYPE_VOD_MOVIE = "vod_movie"
        private const val TYPE_VOD_SERIES = "vod_series"
        private const val TYPE_SERIES = "series"
        private const val TYPE_RECORDING = "recording"
    }
}
