/*
 * Hosts a player view inside a fragment and links it to a PlayerHostPresenter. Watch requests that
 * arrive through the listener interfaces (live, timeshift, replay, recording, trailer, VOD episode
 * and movie) go to the presenter. The presenter's PlayerCallbacks calls come back here and turn
 * into actions on the player view, dialogs and snack bars. The presenter is attached in onStart,
 * the player view gets its collaborators in onViewCreated, and onStop detaches the view and
 * refreshes the presenter. When a youth-protection PIN is entered, the pending watch intent is
 * sent again with that PIN through playWatchIntent.
 */
package com.lanvonex.core.player

import android.content.Context
import android.os.Bundle
import android.view.View
import app.core.ids.ExtendedAppConfig
import app.core.ids.ResourceIdsAppStrings
import base.ViewContract
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.watchintent.LpvrTimeshiftWatchIntentParam
import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.AbstractPlayerView
import com.lanvonex.core.views.PlayerLifeCycleWatchListener
import com.lanvonex.core.views.WatchIntentListener
import com.lanvonex.core.views.WatchPresenter
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.playbacksdk.media.StreamProperties
import app.dialog.DialogHelper
import app.ui.BaseFragment
import uiutil.MessageDisplayer
import app.pin.PinBlockedState
import app.pin.PinInputStateHolder
import app.pin.PinRequiredState
import app.pin.WrongPinState
import replay.PlaybackAction
import rxschedulers.RxSchedulers
import shop.OpenShopListener
import app.util.ProgramFilter
import rxextensions.subscribeIgnoringResult
import watchpin.WatchPinListener

abstract class BasePlayerFragment : BaseFragment(), PlayerCallbacks, WatchPinListener,
    WatchIntentListener, PlayerLifeCycleWatchListener {

    /**
     * Set in onAttach from the host context. It stays null when the host does not implement
     * OpenShopListener, and then null is what the player view and the alert dialog receive.
     */
    private var openShopListener: OpenShopListener? = null
    /**
     * Each of these lateinit fields must be assigned before first use, because reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var snackBarProvider: MessageDisplayer
    lateinit var alertDialogProvider: DialogHelper
    lateinit var playerHostPresenter: PlayerHostPresenter

    lateinit var watchManager: WatchManager
    lateinit var epgRepository: EpgRepository
    lateinit var programInfoHelper: ProgramFilter
    lateinit var playerViewPresenter: WatchPresenter
    /**
     * Subclasses may return null here. Every use goes through ?., so view-related callbacks and
     * wiring are skipped when there is no player view.
     */
    abstract val playerView: AbstractPlayerView?
    @JvmField
    var playerControl: LanvonexPlayerControl? = null
    lateinit var pinInputStateProvider: PinInputStateHolder
    lateinit var variant: ExtendedAppConfig

    override fun showPlayable(playable: AbstractPlaybackSource) {
        // Tracking runs as its own Rx chain, subscribed on the io scheduler and observed on main.
        // The view receives the playable on the next line without waiting for that chain.
        playerHostPresenter.trackPlayable(playable)
            .observeOn(RxSchedulers.main())
            .subscribeOn(RxSchedulers.io())
            .subscribeIgnoringResult()
        playerView?.applyPlayable(playable)
    }

    override fun showSnackBar() {
        val rootView = requireView()
        snackBarProvider.showMessage(rootView, ResourceIdsAppStrings.snackbarMessage, -1)
    }

    override fun playLpvrTimeshift(lpvrTimeshiftWatchIntentParam: LpvrTimeshiftWatchIntentParam) {
        playerHostPresenter.watchLpvrTimeshift(lpvrTimeshiftWatchIntentParam)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null instead of throwing when the host context is not an OpenShopListener.
        openShopListener = context as? OpenShopListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the shop listener from the player view and stops its recall timer, so neither
        // stays active once this fragment's view is destroyed.
        playerView?.openShopListener = null
        playerView?.stopRecallTimer()
    }

    override fun createPresenter(): ViewContract {
        // Returns the same presenter instance that all the watch and callback methods here use.
        return playerHostPresenter
    }

    override fun onLiveWatchIntentParams(
        cid: String,
        trackingSource: Tracking.TrackingObject?,
        startOver: Boolean,
        paused: Boolean
    ) {
        playerHostPresenter.watchLive(cid, trackingSource, startOver, paused)
    }

    /** What the player moves on to by itself (continuous recall) is watched as asked from a screen. */
    override fun onLiveWatchIntentParams(cid: String, trackingObject: Tracking.TrackingObject?, withChannelZapping: Boolean) =
        onLiveWatchIntentParams(cid, trackingObject, withChannelZapping, false)

    /**
     * Forwards to the full recall overload with startOver fixed to true and isReplayMobile fixed
     * to false. The position becomes startAt.
     */
    override fun onRecallWatchIntent(
        programInfo: ProgramInfo,
        trackingObject: Tracking.TrackingObject?,
        position: Long,
        withChannelZapping: Boolean,
        replayAdState: PlaybackAction
    ) = onRecallWatchIntent(programInfo, trackingObject, position, true, replayAdState, withChannelZapping, false)

    override fun onTimeshiftWatchIntent(
        cid: String,
        trackingSource: Tracking.TrackingObject?,
        startAt: Long,
        duration: Int,
        startOver: Boolean,
        paused: Boolean
    ) {
        playerHostPresenter.watchTimeshift(cid, trackingSource, startAt, duration, startOver, paused)
    }

    override fun onRecallWatchIntent(
        programBaseInfo: ProgramInfo,
        trackingSource: Tracking.TrackingObject?,
        startAt: Long,
        startOver: Boolean,
        replayAdState: PlaybackAction,
        paused: Boolean,
        isReplayMobile: Boolean
    ) {
        // watchReplay takes replayAdState last, after paused and isReplayMobile, so the arguments
        // are reordered relative to this method's signature. Keep the positions matched when
        // editing either side.
        playerHostPresenter.watchReplay(
            programBaseInfo,
            trackingSource,
            startAt,
            startOver,
            paused,
            isReplayMobile,
            replayAdState
        )
    }

    override fun playRecording(
        recordingInfo: RecordingInfo,
        trackingSource: Tracking.TrackingObject?,
        startAt: Long,
        startOver: Boolean,
        paused: Boolean
    ) {
        playerHostPresenter.watchRecording(recordingInfo, trackingSource, startAt, startOver, paused)
    }

    override fun playVodTrailer(
        vodTrailerInfo: VodTrailerInfo,
        trackingSource: Tracking.TrackingObject?,
        startAt: Long,
        startOver: Boolean
    ) {
        playerHostPresenter.watchVodTrailer(vodTrailerInfo, trackingSource, startAt, startOver)
    }

    override fun onVodEpisodeWatchIntent(
        vodEpisodePlayableData: VodEpisodePlayableData,
        status: VodStatus,
        trackingSource: Tracking.TrackingObject?,
        startAt: Long,
        playableProperties: StreamProperties?
    ) {
        playerHostPresenter.watchVodEpisode(
            vodEpisodePlayableData,
            status,
            trackingSource,
            startAt,
            playableProperties
        )
    }

    override fun playVodMovie(
        vodMovie: VodMovie,
        status: VodStatus,
        term: Term?,
        trackingSource: Tracking.TrackingObject?,
        startAt: Long,
        playableProperties: StreamProperties?
    ) {
        playerHostPresenter.watchVodMovie(
            vodMovie,
            status,
            term,
            trackingSource,
            startAt,
            playableProperties
        )
    }

    override fun clearPlayback() {
        // Stops playback directly through watchManager instead of through the presenter.
        watchManager.stop()
    }

    override fun showPlayerError() {
        playerView?.onStreamError()
    }

    override fun showAlert() {
        // Whether the dialog can offer the shop depends on variant.hasShop(). The listener passed
        // along may be null when the host does not implement OpenShopListener.
        alertDialogProvider.showAlertDialog(variant.hasShop(), openShopListener)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the presenter is attached again each time the fragment becomes
        // visible after onStop.
        playerHostPresenter.attachView(this)
    }

    override fun dismissAlert() {
        alertDialogProvider.dismiss()
    }

    override fun showWatchError(watchError: WatchError) {
        playerView?.onPlayerStateChanged(watchError)
    }

    override fun showPendingWatchIntent() {
        // Acts only when the current PIN state holds a watch intent. Otherwise nothing happens.
        pinInputStateProvider.state.watchIntent?.let { playerView?.handleWatchIntent(it) }
    }

    override fun onStop() {
        super.onStop()
        // The player view is detached before the presenter refreshes. hideLoading is the call that
        // attaches the view again.
        playerView?.detachView()
        playerHostPresenter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wiring happens only when a player view exists. Setting the presenter's intentListener to
        // this fragment routes its watch intents back into the WatchIntentListener overrides
        // above.
        playerView?.let {
            it.epgRepository = epgRepository
            // Throws NullPointerException if playerControl was not set before the view was
            // created.
            it.lanvonexPlayerControl = playerControl!!
            it.programInfoHelper = programInfoHelper
            it.playerViewPresenter = playerViewPresenter
            it.playerWatchListener = this
            playerViewPresenter.intentListener = this
            it.openShopListener = openShopListener
            it.pinInputStateProvider = pinInputStateProvider
        }
    }

    override fun onPinEntered(youthProtectionPin: String) {
        val currentPinState = pinInputStateProvider.state
        // Only these three states carry an intent to retry, so a PIN entered in any other state is
        // ignored. Example: WrongPinState holding intent X leads to X.copyWithPin(pin), then
        // playWatchIntent, then loadPlayable. A null intent or a null copy plays nothing.
        if (currentPinState is WrongPinState || currentPinState is PinBlockedState || currentPinState is PinRequiredState) {
            val watchIntent = currentPinState.watchIntent ?: return
            val pinWatchIntent = watchIntent.copyWithPin(youthProtectionPin)
            pinWatchIntent?.let { playWatchIntent(it) }
        }
    }

    override fun hideLoading() {
        // Loading ends by attaching the player view again, which reverses the detachView done in
        // onStop.
        playerView?.attachView()
    }

    fun playWatchIntent(watchIntent: WatchIntent) {
        // This is the shared entry point for replaying an intent, used by onPinEntered and open to
        // subclasses.
        playerHostPresenter.loadPlayable(watchIntent)
    }

    override fun showZapiError(zapiException: ZapiException) {
        playerView?.showZapiError(zapiException)
    }
}
