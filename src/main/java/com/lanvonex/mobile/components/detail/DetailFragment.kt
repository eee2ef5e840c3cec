package com.lanvonex.mobile.components.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import mvp.BasePresenter
import app.core.ids.ExtendedAppConfig
import app.core.ids.LayoutIds
import app.core.ids.ResourceIdsAppStrings
import app.core.ids.ViewIds
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.lanvonex.android.common_ui.CustomViewPager
import com.lanvonex.android.coremodule.util.bindView
import com.lanvonex.core.component.external.ExternalAppDialogData
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.programinfo.Person
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.provider.CustomSnackBarProvider
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.live.RecordingStatusLiveIconTextView
import com.lanvonex.mobile.components.detail.adapter.DetailsAdapter
import app.context.ResourceIdsStrings
import injection.FragmentComponent
import hh.ExternalAppDialogFragment
import ui.fragments.ToolbarFragment
import javax.inject.Inject
import app.common.Logger
import uiutil.MessageDisplayer
import app.dialog.DialogHelper
import app.strings.StringProvider
import state.ViewState

/**
 * Fragment displaying detailed information about a selected TV program.
 */
class DetailFragment : ToolbarFragment(), DetailView {

    /**
     * Adapter showing details about the program.
     */
    lateinit var detailsAdapter: DetailsAdapter

    /**
     * Callback interface to communicate changes in the fragments state/actions to the parent.
     */
    private var listener: DetailsNavigation? = null

    /**
     * Handles presenter logic, ensures the view has no knowledge about the business logic.
     */
    @Inject
    lateinit var detailPresenter: ProgramDetailPresenter

    /**
     * Shows a dialog.
     */
    @Inject
    lateinit var alertDialogProvider: DialogHelper

    /**
     * Shows a default snack bar.
     */
    @Inject
    lateinit var snackBarProvider: MessageDisplayer

    /**
     * Shows a snack bar for recording info.
     */
    @Inject
    lateinit var customSnackBarProvider: CustomSnackBarProvider

    /**
     * Provides strings.
     */
    @Inject
    lateinit var stringProvider: StringProvider

    /**
     * Variant specific configurations.
     */
    @Inject
    lateinit var variant: ExtendedAppConfig

    /**
     * Represents the section that shows if a program is currently recording.
     */
    private val recordingStatusView: RecordingStatusLiveIconTextView by bindView(ViewIds.recording_status)

    /**
     * Represents the text that shows information on the quality of the stream.
     */
    private val qualityView: TextView by bindView(ViewIds.quality)

    /**
     * Represents the text that shows a short description about the selected program.
     */
    private val descriptionView: TextView by bindView(ViewIds.description)

    /**
     * Represents the main action button.
     */
    private val primaryButton: Button by bindView(ViewIds.primary_button)

    /**
     * Represents the section that shows a message in case the selected program is restricted.
     */
    private val infoLayout: ConstraintLayout by bindView(ViewIds.info_layout)

    /**
     * Represents the text inside the
     * [infoLayout].
     */
    private val messageView: TextView by bindView(ViewIds.info_message)

    /**
     * Represents the button that records the program when pressed.
     */
    private val recordButton: Button by bindView(ViewIds.record_button)

    /**
     * The layout holding the record button and the helper text below it.
     */
    private val recordingButtonLayout: ConstraintLayout by bindView(ViewIds.record_button_layout)

    /**
     * Represents the text view of the
     * [recordingButtonLayout].
     */
    private val recordingButtonText: TextView by bindView(ViewIds.record_button_text)

    /**
     * Represents the layout of the section that shows the recording options.
     */
    private val recordingInfoLayout: ConstraintLayout by bindView(ViewIds.recording_info_layout)

    /**
     * Represents the layout of the section that shows the recording details.
     */
    private val recordingSectionLayout: ConstraintLayout by bindView(ViewIds.recording_section_layout)

    /**
     * Represents the [SimpleDraweeView] that shows the poster image.
     */
    private val posterImage: SimpleDraweeView by bindView(ViewIds.poster_image)

    /**
     * Represents the progress bar that indicates the progress of a currently playing program.
     */
    private val progressBar: ProgressBar by bindView(ViewIds.progress_bar)

    /**
     * Represents the row holding the expiration status; clicking it triggers [onExpirationStatusClicked].
     */
    private val buttonRow: LinearLayout by bindView(ViewIds.button_row)

    /**
     * Represents the layout holding the recording status; clicking it triggers [onRecordingStatusClicked].
     */
    private val watchLiveLayout: LinearLayout by bindView(ViewIds.watch_live_layout)

    /**
     * Represents the text view that shows the channel information.
     */
    private val channelInfoView: TextView by bindView(ViewIds.channel_info)

    /**
     * Represents the text in which the expiration information of the recorded or playable recording is shown to the
     * user.
     */
    private val expirationStatusView: TextView by bindView(ViewIds.expiration_status)

    /**
     * Represents the text view that shows the recall hint.
     */
    private val recallHintView: TextView by bindView(ViewIds.recall_hint)

    /**
     * Represents the text view that shows the recall title.
     */
    private val recallTitleView: TextView by bindView(ViewIds.recall_title)

    /**
     * Represents the text that shows the title of the current episode.
     */
    private val episodeTitleView: TextView by bindView(ViewIds.episode_title)

    /**
     * Represents the text view that shows the start and end time of the program.
     */
    private val startEndTimeView: TextView by bindView(ViewIds.start_end_time)

    /**
     * Represents the text that shows the title of the program.
     */
    private val programTitleView: TextView by bindView(ViewIds.program_title)

    /**
     * Represents the [SimpleDraweeView] that shows the horizontal background image.
     */
    private val backgroundImage: SimpleDraweeView? by bindView(ViewIds.background_image)

    /**
     * Represents the view pager that allows the user to swipe between different sections of the
     * [DetailFragment]
     */
    private val viewPager: CustomViewPager by bindView(ViewIds.view_pager)

    /**
     * Represents the tab layout of the [viewPager].
     */
    private val tabLayout: TabLayout by bindView(ViewIds.tab_layout)

    /**
     * Card View that contains the Program Detail Sheet
     */
    private val detailsCard: CardView? by bindView(ViewIds.details_card)

    /**
     * Dims everything behind the [detailsCard]
     */
    private val dimOverlay: View by bindView(ViewIds.dim_overlay)

    override fun getTrackingObject(): Tracking.TrackingObject = Tracking.Screen.PROGRAM_INFO

    override fun getToolbarTitle(): Int = ResourceIdsAppStrings.details_title

    override fun getContentLayout(): Int {
        // A missing argument bundle or key yields the full layout; only an explicit type 0 selects
        // the compact layout, and onViewCreated must apply the same rule.
        val type = arguments?.getInt("details_bundle_type", 1)
        if (type == 0) {
            return LayoutIds.fragment_details_compact
        }

        return LayoutIds.fragment_details
    }

    override fun injectComponent(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun getPresenter(): BasePresenter<*> = detailPresenter

    override fun isNavigationVisible(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun updateAvailabilityState(state: ViewState?) {
        // A null state or any state not listed here hides the info layout and gives the button back
        // its watch text; every listed state shows it and rewrites both the button and the message.
        when (state) {
            is ViewState.Restricted -> {
                primaryButton.text = getString(ResourceIdsStrings.restricted_button)
                messageView.text = getString(ResourceIdsAppStrings.restricted_info)
                infoLayout.visibility = VISIBLE
            }
            is ViewState.Upgrade -> {
                primaryButton.text = getString(ResourceIdsStrings.upgrade_button)
                messageView.text = getString(ResourceIdsAppStrings.upgrade_info)
                infoLayout.visibility = VISIBLE
            }
            is ViewState.Error -> {
                primaryButton.text = getString(ResourceIdsStrings.error_button)
                // The error message is inserted as a format argument into the info string.
                messageView.text = getString(ResourceIdsAppStrings.error_info, state.message)
                infoLayout.visibility = VISIBLE
            }
            is ViewState.Unavailable -> {
                primaryButton.text = getString(ResourceIdsStrings.restricted_button)
                messageView.text = getString(ResourceIdsAppStrings.unavailable_info)
                infoLayout.visibility = VISIBLE
            }
            is ViewState.Expired -> {
                primaryButton.text = getString(ResourceIdsStrings.restricted_button)
                messageView.text = getString(ResourceIdsAppStrings.expired_info)
                infoLayout.visibility = VISIBLE
            }
            else -> {
                primaryButton.setText(com.einsundeinstv.player.R.string.watch)
                infoLayout.visibility = GONE
            }
        }
    }

    override fun setQualityText(quality: CharSequence) {
        qualityView.text = quality
    }

    override fun setQualityVisibility(visibility: Int) {
        qualityView.visibility = visibility
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger.d(TAG, "OnAttach")
        // The hosting context must implement DetailsNavigation; any other host makes this cast
        // throw a ClassCastException at attach time.
        this.listener = context as DetailsNavigation
        // The presenter is attached here and detached in onDetach, so it holds a view reference
        // only while the fragment is attached.
        detailPresenter.attach(this)
    }

    override fun onDetach() {
        super.onDetach()
        Logger.d(TAG, "OnDetach()")
        // Clearing the listener turns the navigation calls below into no-ops after detach instead
        // of calling into a dead host.
        this.listener = null
        detailPresenter.detach()
    }

    /** The presenter lets go of the channels and its subscriptions with the screen. */
    override fun onDestroy() {
        super.onDestroy()
        detailPresenter.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = arguments?.getInt("details_bundle_type", 1)
        // Must match getContentLayout: the compact layout is the one whose card margins are
        // stripped and whose adapter is built in compact mode.
        val isCompact = type == 0

        if (isCompact) {
            removeMargins()
        }

        // The adapter is rebuilt on every view creation with the current orientation, so a
        // rotation that recreates the view picks up the new orientation.
        detailsAdapter = DetailsAdapter(stringProvider, layoutInflater, resources.configuration.orientation, isCompact)
        viewPager.adapter = detailsAdapter
        // The adapter must be set on the pager before the tabs are linked, since the tab titles
        // are read from the pager's adapter.
        tabLayout.setupWithViewPager(viewPager)
        // Data is loaded only after the adapter exists, because updateCastAndInfo writes into
        // detailsAdapter, which is lateinit and would throw if read earlier.
        // Attached again for a view made anew (Back): BaseFragment detaches it with the old view.
        detailPresenter.attach(this)
        detailPresenter.onCreate(savedInstanceState)
        detailPresenter.initialize()
        bindClickListeners(view)
    }

    /**
     * Sets the progress of [progressBar].
     */
    override fun setProgress(progress: Float) {
        // The incoming progress is a fraction scaled to the bar's max; with max 100, 0.42 gives
        // 42. Truncation by toInt drops the remainder, so 0.999 gives 99.
        progressBar.progress = (progress * progressBar.max).toInt()
    }

    /**
     * Sets the text of [recordingStatusView].
     */
    override fun setRecordingStatusText(@StringRes resId: Int) {
        recordingStatusView.setText(resId)
    }

    /**
     * Removes the margins of [detailsCard] to allow it to take up the full screen.
     */
    private fun removeMargins() {
        // The card is absent from some layouts, so a null card or non-RelativeLayout params leaves
        // the layout untouched.
        val params = detailsCard?.layoutParams

        if (params is RelativeLayout.LayoutParams) {
            detailsCard?.let {
                params.setMargins(0, 0, 0, 0)
                // Reassigning the params is what makes the view pick up the changed margins.
                it.layoutParams = params
            }
        }
    }

    override fun setDescriptionText(text: String) {
        descriptionView.text = text
    }

    override fun setDescriptionVisibility(visibility: Int) {
        descriptionView.visibility = visibility
    }

    override fun setRecallHint(recallHint: String) {
        recallTitleView.visibility = VISIBLE
        recallHintView.visibility = VISIBLE
        recallHintView.text = recallHint
    }

    override fun setEpisodeTitle(episodeTitle: CharSequence) {
        episodeTitleView.text = episodeTitle
    }

    override fun setEpisodeTitleVisibility(visibility: Int) {
        episodeTitleView.visibility = visibility
    }

    override fun setStartEndTime(startEndTime: CharSequence) {
        startEndTimeView.text = startEndTime
    }

    override fun setStartEndTimeVisibility(visibility: Int) {
        startEndTimeView.visibility = visibility
    }

    override fun setProgramTitle(title: CharSequence) {
        programTitleView.text = title
    }

    override fun setProgramTitleVisibility(visibility: Int) {
        programTitleView.visibility = visibility
    }

    override fun setBackgroundImage(imageUrl: String) {
        // The background view is nullable because some layouts lack it; there the URL is ignored.
        backgroundImage?.setImageURI(imageUrl)
    }

    override fun setPosterImage(imageUrl: String?) {
        // The poster is hidden until an image is set; a null URL still makes it visible.
        posterImage.visibility = VISIBLE
        posterImage.setImageURI(imageUrl)
    }

    override fun setExpirationStatus(expirationStatus: CharSequence) {
        expirationStatusView.text = expirationStatus
    }

    override fun setExpirationStatusVisibility(visibility: Int) {
        // The button row also hosts the channel info shown by setButtonRowVisibility, so both
        // setters share control of this row and the last call wins.
        buttonRow.visibility = visibility
        expirationStatusView.visibility = visibility
    }

    override fun setRecordingButtonActivated(isActivated: Boolean) {
        if (isActivated) {
            recordingButtonLayout.alpha = 1.0f
        } else {
            // An inactive record control stays visible but dimmed to 20% opacity; whether it can
            // be tapped is governed separately by setRecordButtonEnabled.
            recordingButtonLayout.alpha = 0.2f
        }
    }

    override fun setRecordingButtonIconFont(@StringRes resId: Int) {
        recordButton.setText(resId)
    }

    override fun setWatchLiveEnabled(enabled: Boolean) {
        watchLiveLayout.isEnabled = enabled
    }

    override fun setRecordingStatusVisibility(visibility: Int) {
        watchLiveLayout.visibility = visibility
        recordingStatusView.visibility = visibility
    }

    override fun setRecordButtonEnabled(enabled: Boolean) {
        // The button is marked activated rather than enabled, so the view itself stays enabled;
        // clickability is what actually blocks taps.
        recordButton.isActivated = enabled
        recordButton.isClickable = enabled
    }

    override fun setRecordingButtonVisibility(visibility: Int) {
        recordingButtonLayout.visibility = visibility
    }

    override fun setRecordingButtonText(@StringRes resId: Int) {
        recordingButtonText.setText(resId)
    }

    override fun setRecordingInfoVisible(visible: Boolean) {
        recordingInfoLayout.visibility = if (visible) VISIBLE else GONE
    }

    override fun setRecordingSectionVisible(visible: Boolean) {
        recordingSectionLayout.visibility = if (visible) VISIBLE else GONE
    }

    override fun setButtonRowVisibility(visibility: Int) {
        buttonRow.visibility = visibility
        channelInfoView.visibility = visibility
    }

    override fun playChannel(cid: String, offset: Int) {
        listener?.finishWithGoToSeries(offset, cid, false, getTrackingObject())
    }

    override fun startPlayback(watchIntentParams: WatchIntentParams) {
        listener?.onWatchIntent(watchIntentParams)
    }

    private fun onCloseClicked() {
        detailPresenter.closeScreen()
    }

    private fun onExpirationStatusClicked() {
        detailPresenter.showUnavailable()
    }

    private fun onGoToSeriesClick() {
        detailPresenter.showSeriesInfo()
    }

    private fun onPlayClicked() {
        detailPresenter.onWatch()
    }

    private fun onRecordClicked() {
        detailPresenter.onRecordingButtonClicked()
    }

    private fun onRecordingStatusClicked() {
        detailPresenter.showErrorMessage()
    }

    private fun onReplayClicked() {
        detailPresenter.watchFromStart()
    }

    private fun onWatchLiveClicked() {
        // The host is told about the dismissal before the presenter acts, so navigation state is
        // updated first.
        listener?.onDismissed()
        detailPresenter.watchLiveAction()
    }

    /**
     * Binds click listeners to the action views.
     */
    private fun bindClickListeners(view: View) {
        // Each view id maps to one handler; ids absent from the current layout are skipped by the
        // null-safe lookup below, so the compact and full layouts can share this table.
        val actions = mapOf(
            ViewIds.close_button to ::onCloseClicked,
            ViewIds.replay_button to ::onReplayClicked,
            ViewIds.record_button to ::onRecordClicked,
            ViewIds.primary_button to ::onPlayClicked,
            ViewIds.watch_live_button to ::onWatchLiveClicked,
            ViewIds.button_row to ::onExpirationStatusClicked,
            ViewIds.watch_live_layout to ::onRecordingStatusClicked,
            ViewIds.go_to_series_button to ::onGoToSeriesClick
        )

        actions.forEach { (viewId, action) ->
            view.findViewById<View>(viewId)?.setOnClickListener { invokeClickListener(action, it) }
        }
    }

    /**
     * Calls the given [clickListener].
     */
    private fun invokeClickListener(clickListener: () -> Unit, viewClickCount: View) {
        // The view argument is not used; every bound handler runs unconditionally on click.
        clickListener()
    }

    override fun showError(message: CharSequence) {
        // requireView throws if called while no view exists, which applies to every snackbar call
        // in this class.
        snackBarProvider.showTextMessage(requireView(), message.toString(), Snackbar.LENGTH_SHORT)
    }

    override fun updateCastAndInfo(title: String?, synopsis: String?, cast: List<Person>?) {
        val data = mutableListOf<DetailsAdapter.Item>()

        // The info tab is added when either the title or the synopsis has non-blank text; both
        // null or blank leaves it out.
        if (title?.isNotBlank() == true || synopsis?.isNotBlank() == true) {
            data.add(DetailsAdapter.Item.Info(title, synopsis))
        }

        // A null or empty cast adds no cast tab, so the adapter can end up with zero items.
        if (cast?.isNotEmpty() == true) {
            data.add(DetailsAdapter.Item.Cast(cast))
        }

        detailsAdapter.setItems(data)
    }

    override fun isFragmentAdded(): Boolean = isAdded

    override fun createUpdateReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            detailPresenter.refresh()
        }
    }

    override fun finish() {
        closeFragment()
    }

    override fun showExternalAppDialog(externalAppDialogData: ExternalAppDialogData) {
        val externalAppDialogFragment = ExternalAppDialogFragment.newInstance(externalAppDialogData)
        // A null tag means the dialog cannot be found later by tag.
        externalAppDialogFragment.show(parentFragmentManager, null)
    }

    // region dialog
    /**
     * Calls the [positiveCallback].
     */
    private fun invokeConfirmCallback(
        positiveCallback: () -> Unit,
        dialog: DialogInterface,
        which: Int
    ) {
        // Unlike the delete dialog, every button press here runs the callback, whichever button
        // was pressed.
        positiveCallback()
    }

    /**
     * Calls the [positiveCallback] when the positive button of the dialog is pressed.
     */
    private fun invokeConfirmIfPositive(positiveCallback: () -> Unit, dialogInterface: DialogInterface, which: Int) {
        // Only the positive button confirms; negative and neutral presses fall through without
        // action.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            positiveCallback()
        }
    }

    override fun showVariantDialog() {
        // The listener may be null after detach and is passed on as is.
        alertDialogProvider.showVariantDialog(variant.getShopUrl(), listener)
    }

    override fun showRemoveConfirmation(onConfirmCallback: () -> Unit) {
        alertDialogProvider.showConfirmation { dialogInterface, which ->
            (::invokeConfirmCallback)(onConfirmCallback, dialogInterface, which)
        }
    }

    override fun showUnsupportedMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.unsupported_message, Snackbar.LENGTH_SHORT)
    }

    override fun showDeleteConfirmation(
        withConflict: Int,
        programTitle: String,
        onConfirmCallback: () -> Unit
    ) {
        alertDialogProvider.showTitledConfirmation(withConflict, programTitle) { dialogInterface, which ->
            (::invokeConfirmIfPositive)(onConfirmCallback, dialogInterface, which)
        }
    }

    override fun showDialog(error: Int) {
        alertDialogProvider.showInfoDialog(ResourceIdsAppStrings.error_dialog_title, error)
    }

    override fun onRecordingConflict(
        collidingProgramTitle: String,
        newProgramTitle: String,
        channelSwitchingWillBeAvoidedCount: Int
    ) = Unit

    override fun dismissDialog() {
        alertDialogProvider.dismissDialog()
    }
    // endregion

    // region snackbar
    /**
     * Calls the [undoButtonCallback] when the user presses the undo button of the snack bar.
     */
    private fun invokeUndoCallback(undoButtonCallback: () -> Unit, viewClickCount: View) {
        undoButtonCallback()
    }

    override fun showChannelSwitchedMessage(programTitle: String, channelName: String) {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.channel_switched_message, Snackbar.LENGTH_SHORT)
    }

    override fun showRecordingFailedMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.recording_failed_message, Snackbar.LENGTH_SHORT)
    }

    override fun showErrorMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.error_message, Snackbar.LENGTH_SHORT)
    }

    override fun showMessage(message: String) {
        snackBarProvider.showTextMessage(requireView(), message.toString(), Snackbar.LENGTH_SHORT)
    }

    override fun showRemovedMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.removed_message, Snackbar.LENGTH_SHORT)
    }

    override fun showSavedMessage(programTitle: String, episodeTitle: String) {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.saved_message, Snackbar.LENGTH_SHORT)
    }

    override fun showSuccessMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.success_message, Snackbar.LENGTH_SHORT)
    }

    override fun showRecordingCancelledMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.recording_cancelled_message, Snackbar.LENGTH_SHORT)
    }

    override fun showRecordingDeletedMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.recording_deleted_message, Snackbar.LENGTH_SHORT)
    }

    override fun showRecordingStartedMessage(programTitle: String, episodeTitle: String, channelName: String) {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.recording_started_message, Snackbar.LENGTH_SHORT)
    }

    override fun showNoSpaceMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.no_space_message, Snackbar.LENGTH_SHORT)
    }

    override fun showGenericErrorMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.generic_error_message, Snackbar.LENGTH_SHORT)
    }

    override fun showNetworkErrorMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.generic_error_message, Snackbar.LENGTH_SHORT)
    }

    override fun showUnavailableMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.unavailable_message, Snackbar.LENGTH_SHORT)
    }

    override fun showRecordingInfo(recordingInfo: RecordingInfo?) {
        // With no recording info, a plain message replaces the custom snackbar.
        if (recordingInfo != null) {
            customSnackBarProvider.show(requireView(), recordingInfo)
        } else {
            snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.recording_info_missing, Snackbar.LENGTH_SHORT)
        }
    }

    override fun showUndoSnackbar(message: String, onUndoCallback: () -> Unit) {
        snackBarProvider.showActionMessage(requireView(), message) { view ->
            (::invokeUndoCallback)(onUndoCallback, view)
        }
    }

    override fun showUpcomingMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.upcoming_message, Snackbar.LENGTH_SHORT)
    }

    override fun showFallbackMessage() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.generic_error_message, Snackbar.LENGTH_SHORT)
    }

    override fun showDefaultSnackbar() {
        // Unlike the other messages, this one uses the provider's default duration instead of a
        // short one.
        snackBarProvider.show(requireView(), ResourceIdsAppStrings.removed_message)
    }
    // endregion

    override fun onPlaybackStopped() {
    }

    override fun onAutoplayStopped() {
    }

    override fun onStreamStarted() {
    }

    override fun onPlaybackPositionChanged(positionMillis: Int) {
    }

    override fun onScreenShown() {
    }

    override fun onScreenHidden() {
    }

    override fun setDimOverlayVisible(visible: Boolean) {
        // The overlay is removed from layout when hidden rather than kept invisible.
        dimOverlay.visibility = if (visible) VISIBLE else View.GONE
    }

    override fun showProgress() {
        progressBar.visibility = VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    companion object {
        private val TAG = DetailFragment::class.java.simpleName
    }
}
