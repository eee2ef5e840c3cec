/*
 * Searches stored recordings by title or episode title and builds list items for them. The
 * recording query and the channel list each take their first emission and are zipped under a
 * five-second timeout. Each recording is then joined to its channel by channel ID before its list
 * item is assembled.
 */
package com.lanvonex.core.search.results.recordings

import android.database.DatabaseUtils
import android.net.Uri
import bf.RecordingItemInfo
import bf.RecordingListItem
import com.lanvonex.core.model.Channel
import channel.ChannelsDataSource
import io.reactivex.rxkotlin.Singles
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import com.lanvonex.core.component.recording.RecordingDataStore
import com.lanvonex.core.component.recording.RecordingViewStateProvider
import com.lanvonex.core.model.RecordingInfo
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.util.ZapiImageUrlFactory
import app.util.ImageType
import app.util.ProgramDateFormatter
import io.reactivex.Single

class RecordingSearchRepository(
    private val recordingsDataSource: RecordingDataStore,
    private val channelsDataSource: ChannelsDataSource,
    private val recordingViewStateProvider: RecordingViewStateProvider,
    private val channelLogoUriFactory: ChannelLogoUriFactory,
    private val zapiImageUrlFactory: ZapiImageUrlFactory,
    private val dateFormatHelper: ProgramDateFormatter
) {

    companion object

    /**
     * Builds an SQL selection that matches the query anywhere in the lowercased title or episode
     * title, limited to recordings that started before now. The query is lowercased with the
     * default locale and wrapped in percent signs before escaping. For example, "News" becomes the
     * quoted literal '%news%'.
     */
    private fun buildSearchSelection(query: String): String {
        val locale = Locale.getDefault()
        val localizedQuery = DatabaseUtils.sqlEscapeString("%" + query.lowercase(locale) + "%")
        return "(LOWER(title) LIKE $localizedQuery OR LOWER(episode_title) LIKE $localizedQuery)" + "AND start < ${System.currentTimeMillis()}"
    }

    private fun buildImageUri(recording: RecordingInfo): Uri? {
        // The raw image URL only decides whether an image exists at all. When it does, the
        // token-based low-detail URL is preferred and the raw URL is the fallback.
        if (recording.getImageUrl() != null) {
            val imageUrl = zapiImageUrlFactory.getImageUrl(recording.imageToken, ImageType.DETAIL_LOW)
            return if (imageUrl != null) Uri.parse(imageUrl) else Uri.parse(recording.getImageUrl())
        }
        return null
    }

    private fun createListItem(recording: RecordingInfo, channel: Channel?): RecordingListItem {
        val programTitle = recording.title
        val episodeTitle = recording.episodeTitle
        val channelLogoUri = channelLogoUriFactory.buildUri(channel, Channel.DEFAULT_LOGO_STYLE)
        val start = recording.startInMillis
        val end = recording.endInMillis
        val dateInfo = dateFormatHelper.formatProgramInfo(recording, ProgramDateFormatter.DateFormatStyle.COMPACT)
        val imageUri = buildImageUri(recording)
        val viewState = recordingViewStateProvider.createViewState(recording, null, recording, null, false, false)
        return RecordingListItem(
            programTitle,
            episodeTitle,
            channelLogoUri,
            start,
            end,
            dateInfo,
            imageUri,
            viewState,
            RecordingItemInfo(recording)
        )
    }

    fun search(query: String): Single<List<RecordingListItem>> {
        // Each source contributes its first emission, or an empty list if it completes without
        // emitting. If the zipped pair is not ready within 5000 ms, the Single fails with a
        // timeout error.
        return Singles.zip(
            recordingsDataSource.getAll(selection = buildSearchSelection(query)).first(listOf()),
            channelsDataSource.allExcludingUnknown().first(listOf())
        )
            .timeout(5000, TimeUnit.MILLISECONDS)
            .map { listPair ->
                val channelsByCid = listPair.second.associateBy { it.cid }

                // A recording whose channel ID matches none of the non-unknown channels gets a
                // null channel, which is passed on to the logo URI factory.
                listPair.first.map { recording: RecordingInfo ->
                    createListItem(
                        recording,
                        channelsByCid[recording.cid]
                    )
                }
            }
    }

}
