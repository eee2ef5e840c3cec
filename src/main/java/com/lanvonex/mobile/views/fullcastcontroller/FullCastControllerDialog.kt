/*
 * Shows a cast controller as a dialog holding a horizontal, page-snapping RecyclerView of zapping
 * pages, where each settled swipe selects a channel through the action handler. State pushed in by
 * the setters is cached in fields and sent to the adapter as a notifyItemChanged payload for the
 * page at firstVisiblePosition. Until the show listener sets that position, such updates are
 * dropped, and the listener then replays the cached ones. Adapter positions map to list entries by
 * modulo of the zapping list size. While the dialog exists, the ZappingFacade state listener keeps
 * the pager on the current stream, and dismissal clears it.
 */
package com.lanvonex.mobile.views.fullcastcontroller

import app.dialog.DialogHelper
import android.app.Dialog
import android.content.DialogInterface
import android.media.session.MediaController
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import app.core.ids.LayoutIds
import app.core.ids.ResourceIdsAppStrings
import app.context.ResourceIdsColors
import app.core.ids.ViewIds
import com.google.android.material.snackbar.Snackbar
import com.lanvonex.android.coremodule.util.AndroidOsProvider
import com.lanvonex.android.coremodule.util.EdgeTimer
import com.lanvonex.core.component.player.PlayerControlsViewState
import com.lanvonex.core.component.player.PlayerStreamInfoViewState
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.provider.CustomSnackBarProvider
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.views.ProgressMarkers
import com.lanvonex.core.views.ProgressState
import com.lanvonex.core.views.ProgressUpdate
import com.lanvonex.mobile.components.mediaplayer.ChannelSelectedAction
import com.lanvonex.mobile.components.mediaplayer.CloseAction
import com.lanvonex.mobile.components.mediaplayer.PlayerAction
import com.lanvonex.mobile.components.mediaplayer.ScrollStartedAction
import com.lanvonex.mobile.views.zapping.ProgramBaseInfoMapper
import com.lanvonex.mobile.views.zapping.ZappingEvents
import com.lanvonex.mobile.views.zapping.ZappingFacade
import app.util.ZapiImageUrlFactory
import javax.inject.Provider
import uiutil.MessageDisplayer
import pending.PendingState
import app.pin.PinInputState
import app.pin.PinInputStateHolder
import app.pin.PinPresenter
import recording.FullCastView
import com.lanvonex.core.component.recording.MobileRecordingPresenter
import app.context.ResourceIdsStyles
import zapping.ZappingItem
import zapping.ZappingList

/**
 * As FullCastView it reports presenter events on this dialog's window, as snackbars on the decor
 * view or as dialogs through alertDialogProvider.
 */
class FullCastControllerDialog : AppCompatDialogFragment(), FullCastView {

    /**
     * The lateinit fields must hold values before onCreateDialog reads them; reading one
     * unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var androidOSProvider: AndroidOsProvider
    /**
     * dataSource and currentStream read through this facade on every access, so this class keeps
     * no copy of the list.
     */
    lateinit var zappingFacade: ZappingFacade
    lateinit var zapiImageUrlFactory: ZapiImageUrlFactory
    lateinit var retrofitService: WatchManager

    lateinit var programBaseInfoMapper: ProgramBaseInfoMapper
    lateinit var mobileRecordingPresenterProvider: Provider<MobileRecordingPresenter>
    /**
     * Delays the channel selection after a swipe settles.
     */
    lateinit var simpleTimer: EdgeTimer
    lateinit var snackBarProvider: MessageDisplayer
    lateinit var customSnackBarProvider: CustomSnackBarProvider
    lateinit var alertDialogProvider: DialogHelper
    lateinit var pinInputStateProvider: PinInputStateHolder
    /**
     * onCreateDialog runs registerWithActivity only while this is null; every other use is a safe
     * call that does nothing while it is null.
     */
    var fullCastPresenter: PinPresenter? = null

    /**
     * Zapping happens by swiping between the pages of the recycler view. When a swipe
     * settles, the channel of the visible page is selected after a short delay.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Adapter positions can exceed the list size and the modulo maps them back,
                    // e.g. adapter position 23 with 10 channels gives index 3. An empty list ends
                    // the handling.
                    val adapterPosition = findFirstVisiblePosition() ?: return
                    val listSize = dataSource.count().takeIf { it > 0 } ?: return
                    val position = adapterPosition % listSize

                    // currentProgram is set before the check, so it follows the settled page even
                    // when settling on the program already playing stops here without a selection.
                    currentProgram = dataSource.getItem(position)?.programBaseInfo
                    if (currentProgram == zappingFacade.state.currentItem?.programBaseInfo) return

                    // The page shown before this swipe becomes the target of
                    // scrollToTargetPosition, e.g. a swipe from 1003 to 1004 leaves the target at
                    // 1003 and firstVisiblePosition at 1004.
                    scrollTargetPosition = firstVisiblePosition ?: scrollTargetPosition
                    firstVisiblePosition = adapterPosition

                    // The presenter is reset, then sent as a payload to the newly recorded
                    // position.
                    fullCastPresenter?.run {
                        reset()
                        notifyCurrentItemChanged(fullCastPresenter)
                    }

                    if (!isSmoothScrolling) {
                        // Only a swipe outside a smooth scroll switches to centered mode.
                        isCentered = true
                        isSmoothScrolling = false
                    }

                    // The channel is picked at this settle but handed to the wrapped handler from
                    // setActionHandler only when simpleTimer fires after 250.
                    dataSource.getChannelAt(position)?.let {
                        simpleTimer.schedule(250L) {
                            actionHandler?.invoke(ChannelSelectedAction(it))
                        }
                    }
                }
                // A drag is reported at once, before any idle state picks a channel.
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    actionHandler?.invoke(ScrollStartedAction)
                }
            }
        }
    }

    /**
     * Adapter position that receives payload updates; null until the dialog is shown, and updates
     * sent while null are lost.
     */
    private var firstVisiblePosition: Int? = null
    /**
     * Set first to the current stream's page in onCreateDialog, then to the previous page at each
     * settled swipe.
     */
    private var scrollTargetPosition = 0
    /**
     * True after a swipe settles; while true setPlayerViewState stores but does not forward.
     * setPlayerState and scrollToTargetPosition set it false.
     */
    private var isCentered = false
    /**
     * Set by scrollToTargetPosition; while true a settled scroll leaves isCentered unchanged.
     */
    private var isSmoothScrolling = false
    /**
     * Reaches the presenter only inside registerWithActivity, so it must be set before
     * onCreateDialog to take effect.
     */
    private var pendingState: PendingState? = null
    private var actionHandler: ((PlayerAction) -> Unit)? = null
    private var touchListener: View.OnTouchListener? = null

    private var currentProgram: ProgramBaseInfo? = null
    private var currentTitle: CharSequence = ""
    /**
     * playerState, castState and playerViewState are replayed to the page when the dialog is
     * shown; recordingState and progressState are not.
     */
    private var playerState: PlayerStreamInfoViewState = PlayerStreamInfoViewState()
    private var castState: PlayerControlsViewState = PlayerControlsViewState()
    private var playerViewState: ProgressUpdate? = null
    private var recordingState: ProgressMarkers? = null
    private var progressState: ProgressState? = null

    private val dataSource: ZappingList
        get() = zappingFacade.state.zappingList

    private val currentStream: ZappingItem?
        get() = zappingFacade.state.currentItem

    /**
     * Looked up on each access; null before the dialog content exists or when the recycler holds
     * another adapter type.
     */
    private val adapter: FullCastAdapter?
        get() = dialog?.findViewById<RecyclerView>(ViewIds.fullCastControllerDialogRecycler)?.let { it.adapter as? FullCastAdapter }

    /**
     * Null while there is no dialog or window, so each snackbar call below is skipped silently
     * then.
     */
    private val decorView: View?
        get() = dialog?.window?.decorView

    override fun onTitleCollision(collidingProgramTitle: String, newProgramTitle: String, alertTitle: Int) {}

    /**
     * A null info falls back to a short generic snackbar.
     */
    override fun showRecordingInfo(info: RecordingInfo?) {
        decorView?.let {
            if (info != null) {
                customSnackBarProvider.showRecordingInfo(it, info)
            } else {
                snackBarProvider.show(it, ResourceIdsAppStrings.recordingInfoUnavailable, Snackbar.LENGTH_SHORT)
            }
        }
    }

    /**
     * Resets without detaching; releasePresenter detaches.
     */
    fun stopPresenter() {
        fullCastPresenter?.reset()
    }

    override fun showRecordingNotAllowed() {

        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.recordingNotAllowed, Snackbar.LENGTH_SHORT) }
    }

    override fun showStreamUnavailable() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.streamUnavailable, Snackbar.LENGTH_SHORT) }
    }

    override fun showNoStreamAvailable() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.streamUnavailable, Snackbar.LENGTH_SHORT) }
    }

    override fun showStartOverUnavailable() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.startOverUnavailable, Snackbar.LENGTH_SHORT) }
    }

    override fun showRecordingError() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.recordingError, Snackbar.LENGTH_SHORT) }
    }

    override fun showDefaultError() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.recordingNotAllowed) }
    }

    override fun showErrorDialog(@StringRes errorMsg: Int) {
        alertDialogProvider.showErrorDialog(errorMsg, ResourceIdsAppStrings.errorTitle)
    }

    override fun showNoStream() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.streamUnavailable, Snackbar.LENGTH_SHORT) }
    }

    /**
     * Ignored; the pager follows the facade listener set in onCreateDialog.
     */
    override fun onStreamIndexChanged(streamIndex: Int) {
    }

    override fun showRecordingStarting() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.recordingStarting, Snackbar.LENGTH_SHORT) }
    }

    /**
     * The titles and channel name are not shown, only the fixed string.
     */
    override fun showRecordingScheduled(programTitle: String, episodeTitle: String, channelName: String) {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.recordingScheduled, Snackbar.LENGTH_SHORT) }
    }

    override fun showRecordingStopped() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.recordingStopped, Snackbar.LENGTH_SHORT) }
    }

    override fun showRecordingDeleted() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.recordingDeleted, Snackbar.LENGTH_SHORT) }
    }

    override fun showRecordingLimitReached() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.recordingLimitReached, Snackbar.LENGTH_SHORT) }
    }

    override fun showRecordingUnavailable() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.recordingUnavailable, Snackbar.LENGTH_SHORT) }
    }

    override fun showEpisodeUpdated(programTitle: String, episodeTitle: String) {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.episodeUpdated, Snackbar.LENGTH_SHORT) }
    }

    override fun showRecordingStarted(programTitle: String, channelName: String) {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.recordingStarted, Snackbar.LENGTH_SHORT) }
    }

    /**
     * onConfirmCallback runs only for BUTTON_POSITIVE; other buttons do nothing.
     */
    override fun showRecordingConflict(alertTitle: Int, programTitle: String, onConfirmCallback: () -> Unit) {
        alertDialogProvider.showRecordingConflictDialog(alertTitle, programTitle) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) onConfirmCallback()
        }
    }

    override fun showRecordingCancelled() {
        decorView?.let { snackBarProvider.show(it, ResourceIdsAppStrings.recordingCancelled, Snackbar.LENGTH_SHORT) }
    }

    override fun showMessage(message: String) {
        decorView?.let { snackBarProvider.show(it, message, Snackbar.LENGTH_SHORT) }
    }

    override fun showDeleteConfirmation(onConfirmCallback: () -> Unit) {
        // The button argument is ignored, so the callback runs for any click the helper reports.
        alertDialogProvider.showConfirmDialog { _, _ -> onConfirmCallback() }
    }

    override fun showUndoMessage(message: String, onUndoCallback: () -> Unit) {
        decorView?.let { view -> snackBarProvider.showWithUndo(view, message) { onUndoCallback() } }
    }

    /**
     * Cached and forwarded at once; a null state is stored but sends nothing.
     */
    fun setRecordingState(recordingState: ProgressMarkers?) {
        this.recordingState = recordingState
        notifyCurrentItemChanged(recordingState)
    }

    fun setProgressState(progressState: ProgressState?) {
        this.progressState = progressState
        notifyCurrentItemChanged(progressState)
    }

    /**
     * Only stored; setupDialog hands it to the adapter, so a later call does not reach an adapter
     * already set up.
     */
    fun setTouchListener(touchListener: View.OnTouchListener?) {
        this.touchListener = touchListener
    }

    /**
     * Has no effect while fullCastPresenter is null.
     */
    fun applyPinInputState(pinInputState: PinInputState) {
        fullCastPresenter?.setPinInputState(pinInputState)
    }

    fun setPendingState(pendingState: PendingState?) {
        this.pendingState = pendingState
    }

    /**
     * Wraps the given handler: a CloseAction dismisses the dialog, every other
     * action is passed on to the handler.
     */
    fun setActionHandler(actionHandler: ((PlayerAction) -> Unit)?) {
        // The wrapper is built even for a null handler, so CloseAction still dismisses.
        this.actionHandler = {
            if (it == CloseAction) {
                dismiss()
            } else {
                actionHandler?.invoke(it)
            }
        }
        // Null before the dialog exists; setupDialog passes the stored wrapper again.
        adapter?.setActionHandler(this.actionHandler)
        // The payload carries the unwrapped handler, not the wrapper stored above.
        notifyCurrentItemChanged(FullCastAdapter.HandlerChanged(actionHandler))
    }

    fun setCastState(value: PlayerControlsViewState) {
        // When the flag is set the new value is taken except skipAdsButton, which keeps its
        // previous value.
        this.castState = if (value.ignoreSkipAdsButtonValue) {
            value.copy(skipAdsButton = castState.skipAdsButton)
        } else {
            value
        }

        notifyCurrentItemChanged(this.castState)
    }

    fun setPlayerViewState(playerViewState: ProgressUpdate?) {
        this.playerViewState = playerViewState

        // Forwarded only when not centered and the presenter's view is not shown; a null presenter
        // counts as not shown. The value is stored either way for replay on show.
        if (playerViewState != null && !isCentered && fullCastPresenter?.isViewShown() != true) {
            notifyCurrentItemChanged(playerViewState)
        }
    }

    fun setPlayerState(value: PlayerStreamInfoViewState) {
        this.playerState = value
        // New stream info ends centered mode, so later progress updates are forwarded again.
        this.isCentered = false
        this.currentTitle = value.title.orEmpty()

        notifyCurrentItemChanged(value)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run before the lines below read zappingFacade, androidOSProvider and the other
        // injected fields.
        if (fullCastPresenter == null) registerWithActivity()

        val dialog = Dialog(requireContext(), ResourceIdsStyles.fullCastDialogTheme)
        dialog.setContentView(LayoutIds.fullCastControllerDialog)

        attachMediaController(dialog)

        dialog.findViewById<RecyclerView>(ViewIds.fullCastControllerDialogRecycler)?.let { recyclerView ->
            val adapter = FullCastAdapter(
                    dataSourceList = dataSource,
                    streamInfoBackgroundColor = ContextCompat.getColor(recyclerView.context, ResourceIdsColors.streamInfoBackground),
                    programBaseInfoMapper = programBaseInfoMapper,
                    activeStreamTitle = currentTitle,
                    mobileRecordingPresenterFactory = mobileRecordingPresenterProvider,
                    imageUrlMapper = zapiImageUrlFactory,
                    snackBarProvider = snackBarProvider
            )
            // adapter.attach receives this dialog.
            adapter.attach(this)
            (recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // Zero when there is no activity or toolbar, and also before the toolbar is laid
                // out.
                topMargin = activity?.findViewById<Toolbar>(ViewIds.toolbar)?.height ?: 0
            }
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapter
            // The snap helper settles one page per swipe, which the idle branch of scrollListener
            // reads.
            PagerSnapHelper().attachToRecyclerView(recyclerView)
            recyclerView.addOnScrollListener(scrollListener)

            // E.g. offset 1000 with the current stream at index 3 starts on 1003, which is also
            // the first target.
            scrollTargetPosition = adapter.offset + currentStreamIndex
            recyclerView.scrollToPosition(scrollTargetPosition)

            // Replaces any earlier listener on the facade state; both events realign the pager.
            zappingFacade.state.listener = object : ZappingEvents.Listener {
                override fun onDataSourceChanged(dataSource: ZappingList) {
                    scrollToCurrentStream(recyclerView, adapter, dataSource)
                }

                override fun onCurrentStreamChanged(currentStream: ZappingItem) {
                    // Uses the facade's list, as the event carries only the item.
                    scrollToCurrentStream(recyclerView, adapter, this@FullCastControllerDialog.dataSource)
                }
            }
        }

        // Cleared both here and in onDismiss so the facade stops driving this recycler after
        // dismissal.
        dialog.setOnDismissListener {
            zappingFacade.state.listener = null
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        zappingFacade.state.listener = null
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // The presenter payload and the PIN state holder's state are applied on each start.
        notifyCurrentItemChanged(fullCastPresenter)
        applyPinInputState(pinInputStateProvider.state)
    }

    /**
     * DialogFragment calls this after onCreateDialog, so the adapter lookup finds the recycler
     * created there.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        adapter?.let {
            it.setTouchListener(touchListener)
            it.setDismissCallback { dialog.dismiss() }
            it.setActionHandler(actionHandler)
        }

        dialog.setOnShowListener {
            // The first point where a position is known; the cached states follow in this order.
            firstVisiblePosition = findFirstVisiblePosition()
            notifyCurrentProgramChanged()
            notifyCurrentItemChanged(playerState)
            notifyCurrentItemChanged(castState)
            playerViewState?.let { notifyCurrentItemChanged(it) }
            notifyCurrentItemChanged(fullCastPresenter)
        }
    }

    fun releasePresenter() {
        fullCastPresenter?.detachView()
    }

    /**
     * Throws IllegalStateException when the activity is not a BaseActivity or its component is
     * null.
     */
    private fun registerWithActivity() {
        ((activity as? BaseActivity)?.component
                ?: throw IllegalStateException("Activity must be of type BaseActivity"))
                .inject(this)

        // Needs both a pending state and an injected presenter.
        pendingState?.let { fullCastPresenter?.setListener(it) }
    }

    private fun attachMediaController(dialog: Dialog) {
        // Window.setMediaController exists from API 21 and sends the dialog's media keys and
        // volume changes to the activity's controller; no controller clears it.
        if (androidOSProvider.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            activity?.let { activity ->
                dialog.window?.let { window ->
                    val mediaController = MediaControllerCompat.getMediaController(activity)
                    window.setMediaController(mediaController?.mediaController as? MediaController)
                }
            }
        }
    }

    private fun scrollToCurrentStream(recyclerView: RecyclerView, adapter: FullCastAdapter, dataSource: ZappingList) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        val adapterPosition = layoutManager.findFirstVisibleItemPosition()
        // The size comes from the facade's list while the update below uses the passed list.
        val listSize = this.dataSource.count().takeIf { it > 0 } ?: return
        // E.g. first visible 1005 with 10 channels gives index 5.
        val dataSourceIndex = adapterPosition % listSize
        adapter.updateStream(dataSource)

        // Keeps the visible page on the current stream.
        val currentStreamIndex = currentStreamIndex
        // With index 5 visible and the current stream at 3, the pager jumps to offset plus 3 and
        // everything rebinds.
        if(dataSourceIndex!=currentStreamIndex) {
            recyclerView.scrollToPosition(adapter.offset + currentStreamIndex)
            adapter.notifyDataSetChanged()
        }



    }

    /**
     * The item is the payload of the adapter's partial bind for firstVisiblePosition.
     */
    private fun notifyCurrentItemChanged(item: Any?) {
        // Before a visible position is known, updates are dropped and not queued. No item (the PIN
        // presenter this build does not make) is no update: as a payload it would rebind the page
        // whole, without the states sent to it.
        if (item == null) return
        firstVisiblePosition?.let { adapter?.notifyItemChanged(it, item) }
    }

    private fun notifyCurrentProgramChanged() {
        val position = firstVisiblePosition
        val program = resolveCurrentProgram()
        // No update without both a known position and a program.
        if (position == null || program == null) return

        adapter?.notifyItemChanged(position, program)
    }

    /**
     * Null when the dialog or recycler is missing; a layout manager other than LinearLayoutManager
     * throws ClassCastException.
     */
    private fun findFirstVisiblePosition(): Int? {
        return dialog
                ?.findViewById<RecyclerView>(ViewIds.fullCastControllerDialogRecycler)
                ?.let { (it.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }
    }

    private fun resolveCurrentProgram(): ProgramBaseInfo? {
        val adapterPosition = firstVisiblePosition ?: return null
        val zappingList = dataSource
        // An empty list gives null; e.g. position 1012 with 10 items reads index 2.
        val position = adapterPosition % (zappingList.count().takeIf { it != 0 } ?: return null)

        return zappingList.getItem(position)?.programBaseInfo
    }

    /**
     * Scrolls back to the page recorded before the last swipe.
     */
    fun scrollToTargetPosition() {
        val recyclerView = dialog?.findViewById<RecyclerView>(ViewIds.fullCastControllerDialogRecycler) ?: return

        // The flags are set even when the range check below skips the scroll.
        isSmoothScrolling = true
        isCentered = false

        val itemCount = recyclerView.adapter?.itemCount ?: 0

        if (scrollTargetPosition in 0 until itemCount) {
            recyclerView.smoothScrollToPosition(scrollTargetPosition)
            // Set at once, before the smooth scroll ends, so payloads go to the target page right
            // away.
            firstVisiblePosition = scrollTargetPosition
        }
    }

    private val currentStreamIndex: Int
        get() {
            // The cid is null when there is no current item or program, and is passed to
            // indexOfCid unchanged.
            return currentStream?.let {
                it.programBaseInfo?.cid
            }.let {
                dataSource.indexOfCid(it)
            }
        }
}
