/*
 * Hosts one detail fragment and turns that fragment's outcomes into an activity result for the
 * launching screen. onCreate first restores the fragment from saved state. If there is none, it
 * builds one from the launch intent: a channel id plus a positive program id gives a factory-built
 * fragment, and otherwise a parcelled VodMovie gives a movie fragment. With neither, the activity
 * finishes at once. The companion intent builders write exactly the extras that onCreate reads.
 */
package com.lanvonex.mobile.components.detail

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import base.BaseActivity
import com.lanvonex.android.coremodule.util.AndroidOsProvider
import com.lanvonex.core.component.detail.DetailActivityResult
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetailsFragment
import injection.FragmentComponent
import ui.fragments.ToolbarFragment
import javax.inject.Inject
import app.common.Logger
import app.network.NetworkStatus
import app.core.ids.LayoutIds
import app.core.ids.ViewIds

/**
 * Detail screen hosting one ToolbarFragment; every exit path reports back through setResult, using
 * codes 96, 97 and 98 plus RESULT_OK, with any payload under the "EXTRA_RESULT" extra.
 */
class DetailsActivity : BaseActivity(), DetailsNavigation, ToolbarFragment.CloseListener, VodMovieDetailsFragment.WatchIntentListener {

    @Inject
    lateinit var trackingReporter: NetworkStatus

    @Inject
    lateinit var resultReporter: AndroidOsProvider

    /**
     * Used only in onCreate to build the channel/program variant, with type 1.
     */
    @Inject
    lateinit var detailsFragmentFactory: DetailsFragmentFactory

    /**
     * Kept so onSaveInstanceState can store it under the same tag that onCreate reads back; null
     * means no fragment was restored or built.
     */
    private var overlayFragment: ToolbarFragment? = null

    override fun injectComponent(activityComponent: FragmentComponent) = activityComponent.inject(this)

    /**
     * Result code 96 carries a GoToSeries payload holding the channel id, series id and tracking
     * label.
     */
    override fun finishWithGoToSeries(seriesId: Int, cid: String, isSelf: Boolean, trackingReferenceLabel: Tracking.TrackingObject) {
        val goToSeries = DetailActivityResult.GoToSeries(cid, seriesId, trackingReferenceLabel)
        setResult(96, Intent().apply { putExtra("EXTRA_RESULT", goToSeries) })
        supportFinishAfterTransition()
    }

    /**
     * The close button goes through normal back handling rather than setting a result code itself.
     */
    fun closeScreen() = onBackPressed()

    /**
     * RESULT_OK is sent with no data intent, marking a plain close.
     */
    override fun onClose() {
        setResult(Activity.RESULT_OK)
        supportFinishAfterTransition()
    }

    /**
     * Result code 97 carries the watch parameters wrapped in WatchIntended, so the caller can
     * start playback.
     */
    override fun onWatchIntent(watchIntentParams: WatchIntentParams) {
        setResult(97, Intent().apply { putExtra("EXTRA_RESULT", DetailActivityResult.WatchIntended(watchIntentParams)) })
        supportFinishAfterTransition()
    }

    override fun onGoToShop() {
        setResult(98, Intent().apply { putExtra("EXTRA_RESULT", DetailActivityResult.GoToShop) })
        supportFinishAfterTransition()
    }

    /**
     * A restored fragment takes priority, so a recreated activity keeps its existing fragment
     * instead of building a second one.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityDetails)

        setupCloseButton()

        overlayFragment = if (savedInstanceState != null) {
            supportFragmentManager.getFragment(savedInstanceState, "DETAIL_FRAGMENT_TAG") as ToolbarFragment?
        } else {
            null
        }

        if (overlayFragment == null) {

            // Missing extras default to an empty id and program id 0, and both fail the check
            // below.
            val channelCid = intent.extras?.getString("bundle_args_channel_id").orEmpty()
            val programId = intent.extras?.getLong("bundle_args_program_id") ?: 0L

            // Example: cid "abc" with id 42 builds a channel fragment; a blank cid or id 0 falls
            // through to the movie extra.
            if (channelCid.isNotBlank() && programId > 0L) {
                overlayFragment = detailsFragmentFactory.createFragment(channelCid, programId, 1) as ToolbarFragment
            } else if (intent.extras?.getParcelable<VodMovie>("bundle_args_vod_movie") != null) {
                (intent.extras?.getParcelable<VodMovie>("bundle_args_vod_movie"))?.let {
                    overlayFragment = VodMovieDetailsFragment.newInstance(it)
                } ?: run { Logger.d(TAG, "Parcelable ARGS_VOD_MOVIE is null") }
            }
        }

        // Replacing under the fixed tag keeps at most one detail fragment in the container; with
        // no fragment there is nothing to show, so the activity finishes.
        overlayFragment?.let {
            supportFragmentManager.beginTransaction().replace(ViewIds.fragmentContainer, it, "DETAIL_FRAGMENT_TAG").commit()
        } ?: run {
            finish()
        }
    }

    override fun onDismissed() {
        // no-op
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-null fragment is stored, which matches the null check in onCreate.
        overlayFragment?.let { supportFragmentManager.putFragment(outState, "DETAIL_FRAGMENT_TAG", it) }
    }

    private fun setupCloseButton() {
        // The close button is optional in the layout; if it is absent, no listener is set.
        findViewById<View?>(ViewIds.closeButton)?.setOnClickListener { closeScreen() }
    }

    companion object {

        /**
         * Puts only the movie extra, so onCreate takes the movie branch because the channel check
         * fails.
         */
        @JvmStatic
        fun createVodMovieIntent(context: Context, vodMovie: VodMovie): Intent {
            return Intent(context, DetailsActivity::class.java).apply {
                putExtra("bundle_args_vod_movie", vodMovie)
            }
        }

        /**
         * Both extras must be set for onCreate's channel branch; a program id of 0 or less is
         * rejected there.
         */
        @JvmStatic
        fun createChannelIntent(context: Context, channelCid: String, programId: Long): Intent {
            return Intent(context, DetailsActivity::class.java).apply {
                putExtra("bundle_args_channel_id", channelCid)
                putExtra("bundle_args_program_id", programId)
            }
        }

        private val TAG = DetailsActivity::class.java.simpleName
    }

}
