/*
 * Shows a collection's teasers as TextViews of their titles, and subclasses only choose the view's
 * size. Binding the last position asks the collection view for its next page. A click passes the
 * listener the teaser's action and the collection view's tracking object for the row's current
 * position. The setters only store helpers, except setSelectedRecording, which also redraws every
 * row.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.util.ZapiImageUrlFactory
import app.util.ProgramDateFormatter
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import com.lanvonex.core.views.live.LiveProgressTimeViewPresenter
import com.lanvonex.core.views.live.RecordingStatusLiveIconPresenter
import javax.inject.Provider
import mellavel.SelectedRecordingProvider
import teaser.TeaserActionListener
import teasers.Teaser

/**
 * The teasers of a collection; the grid and list forms differ only in how one teaser is laid out.
 * Nearing the end of the list asks the collection view for the next page; a click on a teaser tells
 * the listener its action.
 */
abstract class TeaserAdapter(private val teaserCollectionView: TeaserCollectionView) :
    ListAdapter<Teaser, RecyclerView.ViewHolder>(DIFF) {

    /**
     * Null until setListener is called, and clicks then do nothing.
     */
    private var listener: TeaserActionListener? = null
    private var liveProgressProvider: Provider<LiveProgressTimeViewPresenter>? = null
    private var recordingStatusProvider: Provider<RecordingStatusLiveIconPresenter>? = null
    private var dateFormatHelper: ProgramDateFormatter? = null
    private var zapiImageUrlFactory: ZapiImageUrlFactory? = null
    private var selectedRecordingProvider: SelectedRecordingProvider? = null

    var isEditMode = false

    fun setListener(listener: TeaserActionListener?) {
        this.listener = listener
    }

    fun setLiveProgressProvider(provider: Provider<LiveProgressTimeViewPresenter>) {
        liveProgressProvider = provider
    }

    fun setRecordingStatusProvider(provider: Provider<RecordingStatusLiveIconPresenter>) {
        recordingStatusProvider = provider
    }

    fun setDateFormatHelper(dateFormatHelper: ProgramDateFormatter) {
        this.dateFormatHelper = dateFormatHelper
    }

    fun setZapiImageUrlFactory(zapiImageUrlFactory: ZapiImageUrlFactory) {
        this.zapiImageUrlFactory = zapiImageUrlFactory
    }

    fun setSelectedRecording(selectedRecordingProvider: SelectedRecordingProvider) {
        this.selectedRecordingProvider = selectedRecordingProvider
        // notifyDataSetChanged rebinds all rows without diffing, since the list itself did not
        // change.
        notifyDataSetChanged()
    }

    /** The view of one teaser. */
    protected abstract fun createTeaserView(parent: ViewGroup): TextView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(createTeaserView(parent)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val teaser = getItem(position)
        (holder.itemView as TextView).text = teaser.title
        // holder.adapterPosition is read at click time, so tracking uses where the row sits then,
        // while the teaser is the one captured at bind.
        holder.itemView.setOnClickListener {
            listener?.onTeaserAction(teaser.action(), teaserCollectionView.getTrackingObject(holder.adapterPosition))
        }
        // With 20 teasers, binding position 19 asks for a page, and each rebind of that row asks
        // again; an empty list never asks.
        if (position == itemCount - 1) {
            teaserCollectionView.onNextPage()
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Teaser>() {
            // Matching ids mean one teaser; only a title change then counts as a content change,
            // as the title is all a row shows.
            override fun areItemsTheSame(oldItem: Teaser, newItem: Teaser) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Teaser, newItem: Teaser) = oldItem.title == newItem.title
        }
    }
}
