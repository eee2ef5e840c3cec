package app.mediatrack.model

/**
 * One audio or subtitle track as a row of the media sheet: its id, the title shown and whether it
 * is the track in use.
 */
data class MediaTrackItem(val id: String, val title: String, val isSelected: Boolean)
