/*
 * Ties the player host presenter, the details presenter and Cast to one player screen. watch()
 * starts a watch at once when the screen is started, else holds it for onStart, which otherwise
 * resumes the stream. Each playable shown is recorded and, while a Cast session is connected,
 * handed to the device under a full cast controller dialog, whose presence under FULL_CAST_TAG
 * marks casting. A session end closes the dialog and watches locally again. onStop saves the stop
 * time and position to playbackState.
 */
package ui.fragments

import app.core.ids.StreamSettingsCache
import com.einsundeinstv.player.R
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.BasePlayerFragment
import com.lanvonex.core.views.AbstractPlayerView
import injection.FragmentComponent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.lanvonex.mobile.components.detail.DetailsPresenter
import com.lanvonex.core.component.player.PlayerControlsViewState
import com.lanvonex.core.component.player.PlayerStreamInfoViewState
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.views.ProgressUpdate
import com.lanvonex.core.provider.ChannelCache
import com.lanvonex.easycast.CastListener
import com.lanvonex.mobile.cast.CastPlaybackController
import com.lanvonex.mobile.components.mediaplayer.PauseAction
import com.lanvonex.mobile.components.mediaplayer.PlayAction
import com.lanvonex.mobile.components.mediaplayer.PlayerAction
import com.lanvonex.mobile.components.mediaplayer.SeekRelativeAction
import com.lanvonex.mobile.components.mediaplayer.StopAction
import com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialog
import com.lanvonex.mobile.views.MobilePlayerView
import com.lanvonex.core.views.ProgressMarkers
import com.lanvonex.core.views.RelativeRange
import com.lanvonex.mobile.components.mediaplayer.ControllerAction
import com.lanvonex.mobile.views.zapping.ZappingFacade
import playback.remote.RemotePlaybackController
import zapping.ZappingItem
import overlay.PinOverlayHandler

/**
 * The player screen: watches what the app's "play this" entry hands it (through the player host's
 * presenter) and shows the playable in its player view. It hears the youth PIN entered in the
 * player view, which it watches the waiting watch again with (BasePlayerFragment.onPinEntered).
 */
class MainFragment : BasePlayerFragment(), DetailsPresenter.PresenterView, MobilePlayerView.PlayerViewListener,
    PinOverlayHandler {

    /** What to watch once the screen has started and its presenter holds it. */
    private var pendingParams: WatchIntentParams? = null

    /**
     * True from showPlayable until clearPlayback or onStop; setPlaybackState overrides it and
     * isPlaybackActive reports it.
     */
    private var playbackActive = false

    /** The playable the screen shows, while it shows one. */
    var playable: AbstractPlaybackSource? = null
        /**
         * Changed only by showPlayable and clearPlayback; startCasting and endCasting read it.
         */
        private set

    /** Where playback stood when the screen stopped, which the player host resumes from. */
    lateinit var playbackState: StreamSettingsCache

    /** The mini detail of what plays and the banner ad beside the player. */
    lateinit var detailsPresenter: DetailsPresenter

    /** The Cast controller: while a session runs, what plays is cast and the full cast controller shows. */
    lateinit var castPlaybackController: CastPlaybackController

    /**
     * Sends the current playable to the Cast device in startCasting and stops it on a StopAction.
     */
    lateinit var remotePlaybackController: RemotePlaybackController

    /** The zapping the full cast controller follows: what plays now. */
    lateinit var zappingFacade: ZappingFacade

    /**
     * Registered in onStart and removed in onStop, so Cast events reach this screen only while it
     * is started; start and resume begin casting, session end ends it, status updates refresh the
     * dialog, other events are ignored.
     */
    private val castListener = object : CastListener {
        override fun onSessionStarting() {}
        override fun onSessionStarted(launched: Boolean) = startCasting()
        override fun onSessionResumed() = startCasting()
        override fun onSessionEnding() {}
        override fun onSessionEnded() = endCasting()
        override fun onApplicationDisconnected() {}
        override fun onStatusUpdated() = showCastProgress()
        override fun onPlayerIdle() {}
        override fun onMediaInfoMissing() {}
        override fun onStreamChanged(playable: AbstractPlaybackSource?) {}
    }

    /**
     * Looked up on each read, so it is null before the view is created and after it is destroyed;
     * hasPlayer relies on this.
     */
    override val playerView: AbstractPlayerView?
        get() = view?.findViewById(R.id.player_view)

    /** The screens' component, which also gives the player view its dependencies. */
    private lateinit var component: FragmentComponent

    override fun injectComponent(component: FragmentComponent) {
        // Kept because onCreateView injects the player view with it; this must run before then,
        // since reading an unset lateinit throws.
        this.component = component
        component.inject(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_player

    /** What the screen was last asked to watch, which it watches again when casting stops. */
    private var watchedParams: WatchIntentParams? = null

    /** Watches the params now, or as soon as the screen has started. */
    override fun watch(params: WatchIntentParams) {
        // Recorded even when the watch is deferred, so endCasting can watch it again later.
        watchedParams = params
        if (isStarted()) {
            playerHostPresenter.startWatch(params)
        } else {
            // Only the last call before start is kept; an earlier pending watch is replaced.
            pendingParams = params
        }
    }

    /**
     * Needs both a view and at least STARTED; otherwise watch() defers to onStart.
     */
    private fun isStarted() = view != null && lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)

    /** The player view gets its dependencies and this screen as its listener before it is attached. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.also { root ->
            root.findViewById<MobilePlayerView>(R.id.player_view)?.let {
                // Done right after inflation, so the player view has its dependencies and
                // listeners before onViewCreated sets up its listeners and gestures.
                component.inject(it)
                it.setMobilePlayerViewListener(this)
                it.setOnPinProtectionListener(this)
                it.setFragmentManager(childFragmentManager)
            }
        }

    /** Watches what was handed to the screen, or else resumes what played when it last stopped. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (playerView as? MobilePlayerView)?.let {
            it.setupListeners()
            it.setupGestures()
        }
        detailsPresenter.attach(this)
    }

    override fun onStart() {
        super.onStart()
        detailsPresenter.onStart()
        // Registered before the connection check, so a session that starts after this point is
        // still heard.
        castPlaybackController.addListener(castListener)
        if (castPlaybackController.isCastConnected) startCasting()
        // Refreshes a full cast controller still shown from before the stop and restarts its tick;
        // without one this returns at once.
        showCastProgress()
        detailsPresenter.onOrientationChanged()
        // Read once and cleared before starting, so a later onStart resumes instead of repeating
        // this watch.
        val params = pendingParams
        if (params != null) {
            pendingParams = null
            // No resume runs to end the loading state, so the player view attaches here.
            hideLoading()
            playerHostPresenter.startWatch(params)
        } else {
            playerHostPresenter.resumeStream()
        }
    }

    /**
     * The device takes over what plays here, from where it stands, and the full cast controller
     * shows it: its controls play, pause, seek and stop on the device.
     */
    private fun startCasting() {
        // Nothing shown means nothing to cast.
        val casting = playable ?: return
        // An open full cast controller means casting already runs; while it shows, a new playable
        // is not sent to the device.
        if (fullCastController() != null) return
        // Starts the device at the local player's position when the player control is active, else
        // from 0; a local position of 120000 is handed over unchanged.
        remotePlaybackController.playOnRemote(casting, true, playerControl?.takeIf { it.isActive() }?.getPosition() ?: 0L, null)
        zappingFacade.updateCurrent(ZappingItem.create(casting.channelId, ProgramBaseInfo(0L, casting.duration)))
        val dialog = FullCastControllerDialog()
        dialog.setActionHandler { onCastAction(it) }
        // Shown at once, so that the device's status updates find it from the first on.
        dialog.showNow(childFragmentManager, FULL_CAST_TAG)
        showCastProgress()
    }

    private fun onCastAction(action: PlayerAction) {
        // Play, pause and relative seek go to the Cast controller, stop goes to the remote
        // playback controller; other actions do nothing.
        when (action) {
            PlayAction -> castPlaybackController.play()
            PauseAction -> castPlaybackController.pause()
            is SeekRelativeAction -> castPlaybackController.seekRelative(action.offset.toLong())
            StopAction -> remotePlaybackController.stop()
            else -> {}
        }
    }

    /** The device's state and position, as the full cast controller shows them; while the device plays, each second. */
    private fun showCastProgress() {
        // Returns without a view or an open dialog, which also ends the tick chain once casting is
        // over.
        val screen = view ?: return
        val dialog = fullCastController() ?: return
        dialog.setPlayerState(PlayerStreamInfoViewState(title = castTitle(), isLocalPlayback = false))
        dialog.setCastState(PlayerControlsViewState(paused = castPlaybackController.isPaused(), loading = false))
        // Only duration and start position come from the device; the other three values are passed
        // as 0.
        dialog.setPlayerViewState(ProgressUpdate(castPlaybackController.getDuration(), 0L, castPlaybackController.getStartPositionMillis(), 0L, 0L))
        // Removed before posting, so at most one tick is queued; otherwise every status update
        // would start another chain and the dialog would refresh several times a second.
        screen.removeCallbacks(castProgressTick)
        // While paused no tick is posted; the next status update or onStart refreshes the dialog
        // again.
        if (castPlaybackController.isPlaying()) screen.postDelayed(castProgressTick, 1000L)
    }

    /**
     * One shared instance, so removeCallbacks in showCastProgress and onStop finds the queued
     * tick.
     */
    private val castProgressTick = Runnable { showCastProgress() }

    /** What the device plays, as its cast info names it: the channel's name and the programme. */
    private fun castTitle(): String? {
        val info = castPlaybackController.castInfo ?: return null
        val channel = ChannelCache.loadChannels(requireContext()).firstOrNull { it.cid == info.optString("cid") }?.title
        // Missing parts drop out: channel 'News' with title 'Late' gives 'News - Late', 'News'
        // alone gives 'News', and neither gives an empty string, not null.
        return listOfNotNull(channel, info.optString("title").takeIf { it.isNotEmpty() }).joinToString(" - ")
    }

    /**
     * The session ended: the full cast controller closes and what the phone was asked to watch (else
     * what played) comes back to it, on a new watch (casting stopped its stream on the backend).
     */
    private fun endCasting() {
        // A session end with no open dialog changes nothing here.
        val dialog = fullCastController() ?: return
        // Allows state loss because the session can end after the screen's state is saved.
        dialog.dismissAllowingStateLoss()
        (watchedParams ?: playable?.intentParams)?.let { watch(it) }
    }

    private fun fullCastController() = childFragmentManager.findFragmentByTag(FULL_CAST_TAG) as? FullCastControllerDialog

    /**
     * Keeps when the screen stopped and where playback stood: the player's position, or, before the
     * player started, the position the playable was to start from.
     */
    override fun onStop() {
        playbackState.lastAppStopTime = System.currentTimeMillis()
        val control = playerControl
        // A player at 90000 stores 90000; with no active player and a playable due to start at
        // 30000, 30000 is stored; with neither, null.
        playbackState.lastStreamPosition = if (control != null && control.isActive()) control.getPosition()
            else playable?.startPosition
        playbackActive = false
        detailsPresenter.onStop()
        // The Cast listener and pending tick go before super.onStop, so no Cast callback or tick
        // runs on a stopped screen.
        castPlaybackController.removeListener(castListener)
        view?.removeCallbacks(castProgressTick)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        detailsPresenter.onResume()
    }

    override fun onPause() {
        detailsPresenter.onPause()
        super.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        detailsPresenter.onOrientationChanged()
    }

    override fun onDestroyView() {
        detailsPresenter.detach()
        super.onDestroyView()
    }

    override fun onDestroy() {
        detailsPresenter.onDestroy()
        super.onDestroy()
    }

    /**
     * These calls from the details presenter work on the mini detail and ad views and do nothing
     * once the view is gone.
     */
    override fun setAdVisibility(visibility: Int) {
        view?.findViewById<View>(R.id.mini_detail_area)?.visibility = visibility
    }

    override fun hideAd() {
        childFragmentManager.findFragmentById(R.id.mini_detail_container)?.let {
            // Allows state loss, so ad changes still go through after the state is saved, though
            // they can be lost on restore.
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    override fun hasPlayer(): Boolean = playerView != null

    override fun setProgressVisibility(visibility: Int) {
        view?.findViewById<View>(R.id.ad_progress)?.visibility = visibility
    }

    override fun showFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction().replace(R.id.mini_detail_container, fragment).commitAllowingStateLoss()
    }

    override fun removeAdView(adView: AdManagerAdView) {
        view?.findViewById<ViewGroup>(R.id.ad_container)?.removeView(adView)
    }

    override fun addAdView(adView: AdManagerAdView) {
        view?.findViewById<ViewGroup>(R.id.ad_container)?.addView(adView)
    }

    override fun showPlayable(playable: AbstractPlaybackSource) {
        playbackActive = true
        // Set before the base call; startCasting below needs it when a session is already
        // connected.
        this.playable = playable
        super.showPlayable(playable)
        if (castPlaybackController.isCastConnected) startCasting()
    }

    override fun clearPlayback() {
        playbackActive = false
        playable = null
        super.clearPlayback()
    }

    override fun isPlaybackActive(): Boolean = playbackActive

    override fun setPlaybackState(playing: Boolean) {
        playbackActive = playing
    }

    /** A VOD movie that cannot be watched: the user is told which one. */
    override fun showProgramDialog(title: String?, programName: String?) {
        // The programme name wins, else the title, else an empty message.
        alertDialogProvider.showMessage(programName ?: title.orEmpty())
    }

    /** An episode that cannot be watched: the user is told which one. */
    override fun showRecordingDialog(title: String?, recordingName: String?, recordingId: String) {
        // The recording name wins, else the title, else the recording id.
        alertDialogProvider.showMessage(recordingName ?: title ?: recordingId)
    }

    /** The player view's calls: the phone's screen has no full screen, volume or ad-marker views of its own. */
    override fun onPlayerStopped() {}
    override fun onZapCancelled() {}
    override fun isFullScreen(): Boolean = false
    override fun setVideoExpanded(expanded: Boolean) {}
    override fun isPlayerVisible(): Boolean = isVisible
    override fun close() {}
    override fun setAdRanges(markers: List<RelativeRange>?) {}
    override fun setAdMarkers(markers: ProgressMarkers?) {}
    override fun onAdPlaying() {}
    override fun exitFullScreen() {}
    override fun updatePlayerLayout() {}
    override fun setStreamInfoViewState(playerStreamInfoViewState: PlayerStreamInfoViewState?) {}
    override fun setPlayerControlsViewState(playerControlsViewState: PlayerControlsViewState?) {}
    override fun onContentPlaying() {}
    override fun onVideoExpanded() {}
    override fun showVolumeControl() {}
    override fun showImage(imageToken: String?) {}
    override fun showChannel(channelId: String?) {}
    override fun showProgram(channelId: String?, tokenString: String?) {}
    override fun onChannelChanged(channelId: String?) {}
    override fun onProgressAction(playerActionListener: ProgressUpdate?) {}
    override fun setControllerActionListener(function1: ((ControllerAction) -> Unit)?) {}
    override fun setOnVideoTouchListener(onTouchListener: View.OnTouchListener?) {}
    /** The phone's screen shows the PIN input in the player view itself, over nothing else of its own. */
    override fun onPinInputShown() {}

    companion object {
        private const val FULL_CAST_TAG = "full_cast_controller"

        @JvmStatic
        fun newInstance() = MainFragment()
    }
}
