package bf

import android.net.Uri
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.model.RecordingInfo

/**
 * A recording shown in a list (the search results): titles, channel logo, times, date text, image
 * and recording state, with the recording it stands for.
 */
data class RecordingListItem(
    val title: String?,
    val episodeTitle: String?,
    val channelLogoUri: Uri?,
    val startInMillis: Long,
    val endInMillis: Long,
    val dateInfo: String,
    val imageUri: Uri?,
    val viewState: RecordingViewState,
    val itemInfo: RecordingItemInfo
)

/** The recording a list item opens. */
data class RecordingItemInfo(val recording: RecordingInfo)
