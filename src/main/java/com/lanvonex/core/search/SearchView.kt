package com.lanvonex.core.search

import com.lanvonex.core.component.external.ExternalAppDialogData
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries

/**
 * The search results screen as its presenter drives it: the results in their groups and where a
 * chosen result leads.
 */
interface SearchView {
    fun showResults(results: SearchResultResponse)
    fun showEmptyResults()
    fun clearResults()
    fun addHeader()
    fun removeHeader()
    fun openChannel(cid: String)
    fun openProgram(programInfo: ProgramInfo)
    fun openRecording(recordingInfo: RecordingInfo)
    fun openVodMovie(vodMovie: VodMovie)
    fun openVodSeries(vodSeries: VodSeries)
    fun openDeepLink(deepLink: String)
    fun showChannelNotAvailable(channelTitle: String, applicationId: String?)
    fun showExternalAppDialog(externalAppDialogData: ExternalAppDialogData)
}
