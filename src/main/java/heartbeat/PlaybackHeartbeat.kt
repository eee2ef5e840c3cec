/*
 * Keeps track lists for audio, video and text and, for each type, the current selection, the last
 * selection and the last selection's index. A caller fills the lists through tracksOf, then
 * selects with setSelectedTrack, which sets each track's enabled flag and records both the current
 * and the last choice. resetSelection drops only the current choice, so the last one survives a
 * player release.
 */
package heartbeat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.util.Util
import com.lanvonex.core.model.MediaTrack

/**
 * The player's tracks by type (audio, video, text) and the track selected of each; a released
 * player's selection is kept as the last one until the next selection.
 */
class PlaybackHeartbeat {
    /**
     * Only these three types are keys, so any other type gives null from tracksOf and an empty
     * list from tracks. The map itself never changes, while the lists inside it are filled and
     * cleared.
     */
    private val tracksByType = mapOf<Int, MutableList<MediaTrack>>(
        C.TRACK_TYPE_AUDIO to mutableListOf(),
        C.TRACK_TYPE_VIDEO to mutableListOf(),
        C.TRACK_TYPE_TEXT to mutableListOf()
    )
    private val selected = mutableMapOf<Int, MediaTrack?>()
    private val lastSelected = mutableMapOf<Int, MediaTrack?>()
    private val lastIndexes = mutableMapOf<Int, Int>()

    /**
     * Empties the lists but keeps the selections; with empty lists, selectedTrackIndex gives -1
     * because indexOf finds nothing.
     */
    fun clear() {
        tracksByType.values.forEach { it.clear() }
    }

    /** The tracks of the type, to be filled; null for a type that is not kept. */
    fun tracksOf(type: Int): MutableList<MediaTrack>? = tracksByType[type]

    /**
     * Returns a copy, so later fills or clears do not change the list a caller holds.
     */
    fun tracks(type: Int): List<MediaTrack> = tracksByType[type]?.toList() ?: emptyList()

    /**
     * The track of the language (ISO 639 codes compared in normal form) whose forced flag is as
     * asked; else the first track of the language; null when none has it.
     */
    fun findBestTrack(tracks: List<MediaTrack>, language: String, forced: Boolean): MediaTrack? {
        // Both codes are normalised, so two codes for one language compare equal; tracks without a
        // language never match.
        val wanted = Util.normalizeLanguageCode(language)
        val ofLanguage = tracks.filter { it.format.language?.let(Util::normalizeLanguageCode) == wanted }
        // For example, with tracks [en forced, en, de], language en and forced false, the first
        // pass finds the plain en track. With forced true it takes the forced one instead. If no
        // track of the language has the asked flag, it falls back to the first track of that
        // language.
        return ofLanguage.firstOrNull { (it.format.selectionFlags and C.SELECTION_FLAG_FORCED != 0) == forced }
            ?: ofLanguage.firstOrNull()
    }

    /** A null track stands for the type switched off. */
    fun setSelectedTrack(type: Int, track: MediaTrack?) {
        // Compares by identity, so only the instance passed in is enabled; a null track disables
        // every track of the type.
        tracksByType[type]?.forEach { it.isEnabled = it === track }
        selected[type] = track
        lastSelected[type] = track
        // Computed after selected is set, so it is the new track's position; a null track, or one
        // not in the list, gives -1.
        lastIndexes[type] = selectedTrackIndex(type)
    }

    /** Index of the selected track among the type's tracks, -1 when none is selected. */
    fun selectedTrackIndex(type: Int): Int = selected[type]?.let { tracks(type).indexOf(it) } ?: -1

    fun lastSelectedTrackIndex(type: Int): Int = lastIndexes[type] ?: -1

    /** Language of the selected audio track. */
    fun selectedLanguage(): String? = selected[C.TRACK_TYPE_AUDIO]?.format?.language

    fun lastSelectedLanguage(): String? = lastSelected[C.TRACK_TYPE_AUDIO]?.format?.language

    /** Ends the selection of a released player; the last one stays readable. */
    fun resetSelection() {
        // lastSelected and lastIndexes stay as they are, so lastSelectedLanguage and
        // lastSelectedTrackIndex still answer after a release.
        selected.clear()
    }
}
