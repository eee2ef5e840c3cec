/*
 * Contract between a hub presenter and its screen. The presenter switches the screen between the
 * hub's rows, given whole or as a changed list, and a single collection shown in their place. Each
 * kind of failure is reported through its own method. Play, navigation and bottom sheets are
 * handed to the screen, and requests that lead somewhere carry a Tracking.TrackingObject naming
 * where they came from.
 */
package com.lanvonex.core.component.hub

import androidx.annotation.StringRes
import app.hub.submenu.SubMenuType
import com.lanvonex.core.component.ads.HighlightsAd
import com.lanvonex.core.component.external.ExternalAppDialogData
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.item.HubItemViewState
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import teasers.EditorialPageTeaser
import teasers.ProgramTeaser

/**
 * The screen of one hub as its presenter drives it: the hub's rows or one collection in their
 * place, loading and empty states, errors, bottom sheets and what is played.
 */
interface HubView {
    fun showLoading()
    fun hideLoading()
    /**
     * Each row is known by its id(): a lane uses its collection id, an ad row the id of its ad
     * unit, and the marquee a fixed string.
     */
    fun showHubItems(hubItemViewStates: List<HubItemViewState>)
    /**
     * Takes one collection, as its id and title, to show instead of the rows.
     */
    fun showHubContent(hubContent: HubContent)
    fun onItemsChanged(hubItemViewStates: List<HubItemViewState>)
    fun showEmptyState()
    fun hideEmptyState()
    fun applyViewType(subMenuType: SubMenuType)
    fun refreshSubMenu()
    fun onSubMenuCleared()
    fun onResumeSubMenu()
    fun onSubNavigationShown()
    fun onSubNavigationSelected(subNavigationId: String)
    fun clear()
    fun addHighlightsAd(highlightsAd: HighlightsAd)
    fun showHubError()
    fun showLoadingError()
    fun showFavoriteError()
    fun showAddError()
    fun showRemoveError()
    fun showPlaybackError()
    fun showActionError()
    fun showConnectionError()
    fun showGenericError()
    fun showOfflineError()
    fun showSubscriptionError()
    fun showSearchError()
    fun showErrorMessage(@StringRes message: Int)
    fun showActionSnackbar(message: String, itemId: Long)
    fun showPendingActionDialog(pendingAction: () -> Unit)
    /**
     * messageId is a plain int with no resource annotation; the recording is named both by
     * recordingId and by its title.
     */
    fun showRecordingDeleteConfirmation(messageId: Int, title: String, recordingId: Long, trackingLabel: String)
    fun showEditorialBottomSheet(editorialPageTeaser: EditorialPageTeaser)
    fun showProgramBottomSheet(programTeaser: ProgramTeaser, bottomSheetActionItemList: List<RecordingViewState.BottomSheetAction>)
    fun showExternalAppDialog(externalAppDialogData: ExternalAppDialogData)
    fun openDeepLink(deepLink: String)
    /**
     * cid may be null, but the channel is always named by its title.
     */
    fun onChannelUnavailable(channelTitle: String, cid: String?)
    /**
     * The position is in milliseconds, held in an Int.
     */
    fun onProgressChanged(positionInMilliSecond: Int)
    fun onEmptyAction()
    fun onExternalProgram(programUri: String, appName: String)
    /**
     * vodStatus and originalTerm may be null; the movie and the tracking object never are.
     */
    fun playVodMovie(vodMovie: VodMovie, vodStatus: VodStatus?, originalTerm: Term?, trackingReferenceLabel: Tracking.TrackingObject)
    fun playVodEpisode(vodEpisodePlayableData: VodEpisodePlayableData, vodStatus: VodStatus?, trackingReferenceLabel: Tracking.TrackingObject)
    fun playRecording(recordingWatchIntentParams: RecordingWatchIntentParams)
    fun onMovieClicked(selectedVodMovie: VodMovie, trackingReferenceLabel: Tracking.TrackingObject)
    /**
     * distributorId and title may be null.
     */
    fun onVodSeriesSelected(selectedVodSeries: com.lanvonex.core.model.VodSeries, distributorId: String?, title: String?, trackingReferenceLabel: Tracking.TrackingObject)
    /**
     * Takes the same parameters as SeriesTrackingListener.onSeriesItemClicked, so a screen can
     * pass the call on unchanged.
     */
    fun onSeriesItemClicked(groupId: Int, episodeId: String, directPlay: Boolean, trackingReferenceLabel: Tracking.TrackingObject)
    fun onChannelSelected(channelId: String, fromOverlay: Boolean, trackingReferenceLabel: Tracking.TrackingObject)
    /**
     * channelId is a Long here, while onChannelSelected takes it as a String.
     */
    fun onTrackingEvent(channelId: Long, programId: String, trackingReferenceLabel: Tracking.TrackingObject, fromOverlay: Boolean)
    fun onTeaserSelected(teaserId: Long, teaserType: String, trackingReferenceLabel: Tracking.TrackingObject)
}
