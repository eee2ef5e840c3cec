/*
 * Shows a list of media tracks as radio buttons, each labelled with its title and checked when its
 * item is selected. ListAdapter diffs each submitted list with the callback below. Each holder
 * reports a click as an adapter position to the constructor's callback, so the checked state only
 * changes when a new list is submitted.
 */
package app.mediatrack

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.ids.LayoutIds
import app.core.ids.ViewIds
import app.mediatrack.model.MediaTrackItem

class MediaTrackAdapter(
    private val onMediaItemClick: (position: Int) -> Unit
) : ListAdapter<MediaTrackItem, MediaTrackAdapter.MediaTrackViewHolder>(diffCallback) {
    companion object {
        /**
         * Items are matched by id first and then compared with equals, so a changed selected flag
         * on the same id rebinds that row in place instead of replacing it.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<MediaTrackItem>() {
            override fun areContentsTheSame(oldItem: MediaTrackItem, newItem: MediaTrackItem): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: MediaTrackItem, newItem: MediaTrackItem): Boolean =
                oldItem.id == newItem.id
        }
    }

    override fun onBindViewHolder(holder: MediaTrackViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaTrackViewHolder =
        MediaTrackViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.media_track_item, parent, false),
            onMediaItemClick
        )

    inner class MediaTrackViewHolder(itemView: View, private val onItemClick: (position: Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val radioButton: RadioButton = itemView.findViewById(ViewIds.media_radio_button)

        init {
            radioButton.setOnClickListener { onRadioClick(it) }
        }

        fun bind(mediaItem: MediaTrackItem) {
            radioButton.run {
                text = mediaItem.title
                isChecked = mediaItem.isSelected
            }
        }

        private fun onRadioClick(view: View) {
            // The position is read at click time rather than captured at bind time, so it stays
            // correct after rows shift; NO_POSITION (for example while a row is being removed) is
            // ignored.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(position)
            }
        }
    }
}
