/*
 * Shows a season's episodes as rows through RecyclerView's ListAdapter, which diffs each new list
 * against the old one using the rules in DIFF. Each bound row shows the episode number and title
 * and reports a click to the listener set last, if there is one. indexOfEpisode searches the list
 * currently shown, so a newly submitted list is reflected only once its diff has been applied.
 */
package episodes

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.ids.LayoutIds
import app.core.ids.ViewIds
import com.lanvonex.core.component.hub.vod.series.season.VodEpisodeViewState

/**
 * The episode rows of a season: number and title; a click tells the listener.
 */
class VodEpisodeAdapter : ListAdapter<VodEpisodeViewState, VodEpisodeAdapter.EpisodeViewHolder>(DIFF) {

    /**
     * Null by default; clicks do nothing until setListener is called.
     */
    private var listener: VodEpisodeListener? = null

    fun setListener(listener: VodEpisodeListener?) {
        this.listener = listener
    }

    /** The row of the episode, -1 when the list does not hold it. */
    fun indexOfEpisode(episodeId: String) = currentList.indexOfFirst { it.id == episodeId }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EpisodeViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.vod_episode_item, parent, false))

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = getItem(position)
        holder.number.text = episode.episodeNumber.toString()
        holder.title.text = episode.title
        // The click lambda captures this episode but reads the listener when clicked, so a
        // listener set after binding still receives the click.
        holder.itemView.setOnClickListener { listener?.onEpisodeClicked(episode) }
    }

    class EpisodeViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val number: TextView = itemView.findViewById(ViewIds.episode_number_text)
        val title: TextView = itemView.findViewById(ViewIds.episode_title_text)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<VodEpisodeViewState>() {
            // Rows count as the same item when their ids match, so an episode that moves is
            // animated rather than redrawn.
            override fun areItemsTheSame(oldItem: VodEpisodeViewState, newItem: VodEpisodeViewState) = oldItem.id == newItem.id

            // Contents count as unchanged when class and title match, so a row is rebound only
            // when one of those differs.
            override fun areContentsTheSame(oldItem: VodEpisodeViewState, newItem: VodEpisodeViewState) =
                oldItem.javaClass == newItem.javaClass && oldItem.title == newItem.title
        }
    }
}
