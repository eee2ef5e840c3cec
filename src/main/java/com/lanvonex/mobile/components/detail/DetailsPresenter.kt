/*
 * Decides whether a mini detail overlay and a side ad appear next to the player. Each trigger (ad
 * start or end, fullscreen, orientation, cast routes, watch change) first rebuilds a LayoutState
 * snapshot from its argument and the watch manager's current playable. Only if the snapshot
 * changed does it go on to updateLayout, loadAd or both. updateLayout chooses a detail fragment
 * for the playable, looking up the program airing now for live and VOD; loadAd fetches an ad for
 * the stream and attaches its view once loaded. Listeners are registered in onStart and removed in
 * onStop.
 */
package com.lanvonex.mobile.components.detail

import android.content.res.Resources
import android.view.View
import androidx.fragment.app.Fragment
import androidx.mediarouter.media.MediaRouter
import com.lanvonex.core.component.ads.AdsRepository
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.provider.AdManagerBannerLoader
import com.lanvonex.core.provider.TvSideAdType
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.easycast.EasyCastManager as EasycastManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import io.reactivex.disposables.Disposable
import base.ResourceIdsAppBooleans
import evsano.EvsaNoManager
import mvp.BasePresenter
import playables.RecordingPlayer
import playables.LivePlayer
import playables.ReplayPlayer
import playables.VodPlayer
import rxschedulers.RxSchedulers

class DetailsPresenter(private val resources: Resources,
                       private val watchManager: WatchManager,
                       private val miniDetailRepository: MiniDetailRepository,
                       private val evsaNoManager: EvsaNoManager,
                       private val adManagerAdViewBuilder: javax.inject.Provider<AdManagerBannerLoader>,
                       private val adsRepository: AdsRepository,
                       private val easycastManager: EasycastManager,
                       private val detailsFragmentFactory: DetailsFragmentFactory) : BasePresenter<DetailsPresenter.PresenterView>(),
    WatchManager.WatchListener,
    EasycastManager.Listener {

    /**
     * Replaced on each successful fetch and cleared by removeAdView, so at most one ad view is
     * held at a time.
     */
    private var adView: AdManagerAdView? = null
    /**
     * Disposed before each new fetch so an older response cannot install its ad view after a newer
     * one.
     */
    private var adDisposable: Disposable? = null
    private var nowProgramDisposable: Disposable? = null
    /**
     * Starts all false with no playable; updateLayoutState compares snapshots by value to skip
     * repeated work.
     */
    private var layoutState = LayoutState(false, false, false, false, null)

    interface PresenterView {
        fun setAdVisibility(visibility: Int)
        fun hideAd()
        fun hasPlayer(): Boolean
        fun setProgressVisibility(visibility: Int)
        fun showFragment(fragment: Fragment)
        fun removeAdView(adView: AdManagerAdView)
        fun addAdView(adView: AdManagerAdView)
    }

    class LayoutState(
        val layoutAllowsMiniDetails: Boolean,
        val isFullscreen: Boolean,
        val adPlaying: Boolean,
        val isCasting: Boolean,
        val playable: AbstractPlaybackSource?
    ) {
        /**
         * All five fields must match; the playable is compared through its own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LayoutState) return false

            if (layoutAllowsMiniDetails != other.layoutAllowsMiniDetails) return false
            if (isFullscreen != other.isFullscreen) return false
            if (adPlaying != other.adPlaying) return false
            if (isCasting != other.isCasting) return false
            if (playable != other.playable) return false

            return true
        }

        override fun hashCode(): Int {
            var result = if (layoutAllowsMiniDetails) 1 else 0
            result = 31 * result + (if (isFullscreen) 1 else 0)
            result = 31 * result + (if (adPlaying) 1 else 0)
            result = 31 * result + (if (isCasting) 1 else 0)
            result = 31 * result + (playable?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            val builder = StringBuilder()
            builder.append("LayoutState")
            builder.append("(layoutAllowsMiniDetails=$layoutAllowsMiniDetails, ")
            builder.append("isFullscreen=$isFullscreen, ")
            builder.append("adPlaying=$adPlaying, ")
            builder.append("isCasting=$isCasting, ")
            builder.append("playable=$playable)")
            return builder.toString()
        }
    }

    /**
     * The loaded view is attached only if it still exists, a view is bound and it has no parent
     * yet, which prevents a double add; progress is shown before the parent check.
     */
    val playerListener: AdListener = object : AdListener() {
        override fun onAdLoaded() {
            val toAdd = adView
            if (toAdd == null) {
                return
            }

            val v = view
            if (v == null) {
                return
            }

            v.setProgressVisibility(View.VISIBLE)

            if (toAdd.parent != null) {
                return
            }

            v.addAdView(toAdd)
        }

        // A failed load destroys and detaches the ad view and hides progress.
        override fun onAdFailedToLoad(error: LoadAdError) {
            removeAdView()
        }
    }

    private fun shouldHideAd(): Boolean {
        // With no bound view this returns false, so updateLayout continues and its view calls do
        // nothing.
        val v = view ?: return false
        // A view with a player but no current playable, while not casting, is treated as "not
        // started yet", and the layout is left untouched.
        return layoutState.playable == null && !layoutState.isCasting && v.hasPlayer()
    }

    private fun showOverlayFragment(caller: String?, programId: Long) {
        var fragment: Fragment? = null
        // Needs a non-blank channel id and a positive program id; for example ("ch1", 0) falls
        // through to hideDetails.
        if (!caller.isNullOrBlank() && programId > 0L) {
            fragment = detailsFragmentFactory.createFragment(caller, programId, 0)
        }
        if (fragment != null) {
            view?.showFragment(fragment)
            view?.setAdVisibility(View.VISIBLE)
        } else {
            hideDetails()
        }
    }

    private fun loadAd() {
        val playable = layoutState.playable

        // An ad already playing, no playable (always the case while casting), a layout without
        // mini details, or a logged-out user removes the current ad instead of fetching a new one.
        if (layoutState.adPlaying || playable == null || !layoutState.layoutAllowsMiniDetails || !evsaNoManager.isLoggedIn()) {
            removeAdView()
            return
        }

        adDisposable?.dispose()
        adDisposable = adsRepository.fetchAd(playable.streamUrl)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ response ->
                removeAdView()
                // The previous view was removed just above; the new view is attached later in
                // playerListener.onAdLoaded, not here.
                this.adView = adManagerAdViewBuilder.get()
                    .setAdListener(playerListener)
                    .setVisibilityOptions(false, false)
                    .prepareAdView(TvSideAdType, response)
            }, {
                // errors are ignored
            })
    }

    private fun updateLayout() {
        if (shouldHideAd()) {
            // the view has a player but nothing is playing yet
            return
        }

        val playable = layoutState.playable
        // A pending now-program lookup is cancelled first so a stale result cannot show an
        // outdated fragment.
        nowProgramDisposable?.dispose()
        // For example, fullscreen hides the overlay even when a playable exists.
        if (!layoutState.layoutAllowsMiniDetails || layoutState.isFullscreen || playable == null) {
            view?.hideAd()
            view?.setAdVisibility(View.GONE)
        } else {
            handlePlayable(playable)
        }
    }

    private fun updateLayoutState(
        layoutAllowsMiniDetails: Boolean? = null,
        isFullscreen: Boolean? = null,
        adIsPlaying: Boolean? = null,
        isCasting: Boolean? = null
    ): Boolean {
        // A null argument keeps the current value, so onWatchChanged's call with no arguments
        // refreshes only the playable.
        val updatedViewHidden = layoutAllowsMiniDetails ?: layoutState.layoutAllowsMiniDetails
        val updatedFullscreen = isFullscreen ?: layoutState.isFullscreen
        val updatedAdPlaying = adIsPlaying ?: layoutState.adPlaying
        val updatedIsCasting = isCasting ?: layoutState.isCasting
        // While casting, the playable is forced to null, which makes updateLayout hide the overlay
        // and loadAd remove the ad.
        val updatedPlayable = if (updatedIsCasting) null else watchManager.currentPlayable
        val newState = LayoutState(updatedViewHidden, updatedFullscreen, updatedAdPlaying, updatedIsCasting, updatedPlayable)

        // Returning false lets callers skip layout and ad work when nothing changed.
        if (newState == layoutState) {
            return false
        }

        layoutState = newState
        return true
    }

    private fun hideDetails() {
        view?.hideAd()
        view?.setAdVisibility(View.GONE)
    }

    /**
     * Destroys the view before detaching it, then clears the field and hides progress even when no
     * ad view existed.
     */
    private fun removeAdView() {
        adView?.let {
            it.destroy()
            view?.removeAdView(it)
        }
        adView = null
        view?.setProgressVisibility(View.GONE)
    }

    private fun handlePlayable(playable: AbstractPlaybackSource) {
        // Replay and recording players already carry a program id; live and VOD need an EPG lookup
        // for the program airing now; any other type hides the overlay.
        when (playable) {
            is ReplayPlayer -> showOverlayFragment(playable.channelId, playable.replay.programId)
            is RecordingPlayer -> showOverlayFragment(playable.channelId, playable.recording.programId)
            is LivePlayer, is VodPlayer -> {
                nowProgramDisposable?.dispose()
                val caller = playable.channelId
                // A lookup error hides the overlay instead of showing a fragment.
                nowProgramDisposable = miniDetailRepository.observeNowProgram(caller)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe({ programInfo -> showOverlayFragment(programInfo.cid, programInfo.programId) }, { hideDetails() })
            }
            else -> hideDetails()
        }
    }

    /**
     * Setting adPlaying makes loadAd remove the side ad; the overlay layout is left unchanged.
     */
    fun onAdStarted() {
        if (!updateLayoutState(adIsPlaying = true)) {
            return
        }
        loadAd()
    }

    fun onAdEnded() {
        if (!updateLayoutState(adIsPlaying = false)) {
            return
        }
        updateLayout()
        loadAd()
    }

    /**
     * Fullscreen changes only the overlay; no ad is fetched or removed here.
     */
    fun onFullscreenChanged(fullscreen: Boolean) {
        if (!updateLayoutState(isFullscreen = fullscreen)) {
            return
        }
        updateLayout()
    }

    fun onOrientationChanged() {
        // The resource is read again each time because its value can differ by configuration.
        if (!updateLayoutState(layoutAllowsMiniDetails = resources.getBoolean(ResourceIdsAppBooleans.layoutAllowsMiniDetails))) {
            return
        }
        updateLayout()
        loadAd()
    }

    override fun onRoutesChanged(routes: MutableList<MediaRouter.RouteInfo?>?) {
        // Casting comes from the cast manager's connection state, not from the routes passed in.
        if (!updateLayoutState(isCasting = !easycastManager.isDisconnected)) {
            return
        }
        updateLayout()
        loadAd()
    }

    override fun onRoutesAdded(routes: MutableList<MediaRouter.RouteInfo?>?) {
        // no-op
    }

    override fun onDestroy() {
        super.onDestroy()
        adDisposable?.dispose()
        nowProgramDisposable?.dispose()
        adView?.destroy()
    }

    override fun onStart() {
        super.onStart()

        // Registration is tied to the started state, so watch and route changes are ignored while
        // stopped.
        watchManager.addListener(this)
        easycastManager.addListener(this)
    }

    override fun onResume() {
        super.onResume()

        // The ad view's resume and pause follow this presenter's lifecycle.
        adView?.resume()
    }

    override fun onPause() {
        super.onPause()

        adView?.pause()
    }

    override fun onStop() {
        super.onStop()

        watchManager.removeListener(this)
        easycastManager.removeListener(this)
    }

    override fun onWatchStarted() {
    }

    override fun onWatchChanged() {
        if (!updateLayoutState()) {
            return
        }
        updateLayout()
        loadAd()
    }
}
