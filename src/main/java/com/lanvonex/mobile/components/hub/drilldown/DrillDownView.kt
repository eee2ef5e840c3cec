/*
 * DrillDownPresenter reaches the screen through only a few of these methods (deep links, hub and
 * editorial pages, VOD details, the error dialog, no-action and clear). It always calls through
 * its nullable view, so none of these calls arrives after onViewDestroyed.
 */
package com.lanvonex.mobile.components.hub.drilldown

import com.lanvonex.core.component.external.ExternalAppDialogData
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking.TrackingObject
import teasers.EditorialPageTeaser
import teasers.ProgramTeaser

/**
 * The drill-down screen as its presenter and its collection drive it: what a teaser opens (pages,
 * collections, titles, series, episodes, channels, recordings, links), its bottom sheets, dialogs
 * and messages.
 */
interface DrillDownView {
    fun onCollectionOpened(channelListId: Long, cid: String, trackingReferenceLabel: TrackingObject)
    fun onCollectionSelected(channelListId: Long, cid: String)
    fun onTeaserCollectionClosed(teaserCollectionView: TeaserCollectionView)
    fun onEditorialTeaserSelected(editorialPageTeaser: EditorialPageTeaser)
    fun onProgramTeaserSelected(programTeaser: ProgramTeaser, bottomSheetActionItemList: List<RecordingViewState.BottomSheetAction>)
    fun onSeriesSelected(seriesId: Int, cid: String, isPlayAllowed: Boolean, trackingReferenceLabel: TrackingObject)
    fun onChannelSelected(cid: String, isPip: Boolean, trackingReferenceLabel: TrackingObject)
    fun onHubContentSelected(hubContent: HubContent, trackingReferenceLabel: TrackingObject)
    fun onHubPageSelected(hubPage: HubPage, trackingReferenceLabel: TrackingObject)
    /**
     * Reached from DrillDownPresenter.onHubPageSelected, with the tracking label passed through
     * unchanged.
     */
    fun onHubPageOpened(hubPage: HubPage, trackingReferenceLabel: TrackingObject)
    fun onRecordingSelected(recordingWatchIntentParams: RecordingWatchIntentParams)
    fun playChannel(channelListId: Long, cid: String, trackingReferenceLabel: TrackingObject, isPip: Boolean)
    fun onVodEpisodeSelected(vodEpisodePlayableData: VodEpisodePlayableData, status: VodStatus?, trackingReferenceLabel: TrackingObject)
    /**
     * Both bingeAuthToken and playKey may be null; the presenter passes null for both when a
     * series teaser is clicked.
     */
    fun onVodSeriesSelected(vodSeries: VodSeries, bingeAuthToken: String?, playKey: String?, trackingLabel: TrackingObject)
    /**
     * Opens a movie's details for a movie teaser, whereas onVodMovieSelected also carries a
     * playback status and a quality.
     */
    fun onVodMovieDetails(vodMovie: VodMovie, trackingReferenceLabel: TrackingObject)
    fun onVodMovieSelected(vodMovie: VodMovie, status: VodStatus?, quality: Term?, trackingReferenceLabel: TrackingObject)
    fun onAppLaunchRequested(programUri: String, appName: String)
    fun onChannelTitleChanged(channelTitle: String, cid: String?)
    /**
     * Returns the tracking object of the screen itself, as opposed to the per-teaser labels passed
     * into the other methods.
     */
    fun getScreenTrackingObject(): TrackingObject
    fun showSnackBarFeatureA()
    fun showSnackBarFeatureB()
    fun showSnackBarFeatureC()
    fun showSnackBarFeatureD()
    fun showSnackBarFeatureE()
    fun showSnackBarFeatureF()
    fun showSnackBarFeatureG()
    fun showSnackBarFeatureH()
    fun showSnackBarFeatureI()
    fun showSnackBarFeatureJ()
    fun showSnackBarFeatureK()
    fun showSnackBarFeatureL()
    /**
     * Takes a message text, which may be null, together with a resource id of type Long.
     */
    fun showSnackBarWithAction(message: String?, resId: Long)
    /**
     * Receives either a link teaser's url or an app teaser's target, unchanged.
     */
    fun openDeepLink(deepLink: String)
    fun showConfirmDialog(messageRes: Int, title: String, channelListIdWithChange: Long, trackingReferenceLabel: String)
    /**
     * The argument is a string resource id; the presenter passes the playback error string for
     * every recording request.
     */
    fun showErrorDialog(messageRes: Int)
    fun showExternalAppDialog(externalAppDialogData: ExternalAppDialogData)
    fun onNoOp()
    /**
     * The presenter's fallback for any teaser action type it has no target for.
     */
    fun onNoAction()
    fun onNoEvent()
    /**
     * Called from the presenter's onSnackBarAction.
     */
    fun clear()
}
