/*
 * Binds the cast controller's pages: the controller sets the action handler, touch listener and
 * dismiss callback; full binds draw the title and wire the buttons, and partial binds apply each
 * payload it sends to a page; the button listeners read actionHandler when clicked, so a new
 * handler takes effect without a rebind.
 */
package com.lanvonex.mobile.views.fullcastcontroller

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ZapiImageUrlFactory
import com.einsundeinstv.player.R
import com.lanvonex.core.component.player.PlayerControlsViewState
import com.lanvonex.core.component.player.PlayerStreamInfoViewState
import com.lanvonex.core.component.recording.MobileRecordingPresenter
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.views.ProgressUpdate
import com.lanvonex.mobile.components.mediaplayer.CloseAction
import com.lanvonex.mobile.components.mediaplayer.PauseAction
import com.lanvonex.mobile.components.mediaplayer.PlayAction
import com.lanvonex.mobile.components.mediaplayer.PlayerAction
import com.lanvonex.mobile.components.mediaplayer.SeekRelativeAction
import com.lanvonex.mobile.components.mediaplayer.StopAction
import com.lanvonex.mobile.views.zapping.ProgramBaseInfoMapper
import javax.inject.Provider
import recording.FullCastView
import uiutil.MessageDisplayer
import zapping.ZappingList

/**
 * The pages of the full cast controller, one per item of the zapping list, repeated so that the
 * list can be swiped round (a page's position modulo the list size is its item). A page shows what
 * the device plays and its controls; the updates the controller sends its current page arrive as
 * payloads (stream info, control state, progress, programme).
 */
class FullCastAdapter(
    private var dataSourceList: ZappingList,
    private val streamInfoBackgroundColor: Int,
    private val programBaseInfoMapper: ProgramBaseInfoMapper,
    private val activeStreamTitle: CharSequence,
    private val mobileRecordingPresenterFactory: Provider<MobileRecordingPresenter>,
    private val imageUrlMapper: ZapiImageUrlFactory,
    private val snackBarProvider: MessageDisplayer
) : RecyclerView.Adapter<FullCastAdapter.PageHolder>() {

    /** The payload telling the current page of a new action handler. */
    data class HandlerChanged(val handler: ((PlayerAction) -> Unit)?)

    private var view: FullCastView? = null
    private var actionHandler: ((PlayerAction) -> Unit)? = null
    private var touchListener: View.OnTouchListener? = null
    private var dismissCallback: (() -> Unit)? = null

    /** Where the pages of the list's first item start, so that it can be swiped to either side. */
    val offset: Int
        get() = if (dataSourceList.count() > 1) dataSourceList.count() * ROUNDS / 2 else 0

    fun attach(view: FullCastView) {
        this.view = view
    }

    fun setActionHandler(actionHandler: ((PlayerAction) -> Unit)?) {
        this.actionHandler = actionHandler
    }

    fun setTouchListener(touchListener: View.OnTouchListener?) {
        this.touchListener = touchListener
    }

    fun setDismissCallback(dismissCallback: () -> Unit) {
        this.dismissCallback = dismissCallback
    }

    fun updateStream(dataSource: ZappingList) {
        // Only swaps the list; the caller has to notify the adapter so that the page count and
        // bindings follow.
        dataSourceList = dataSource
    }

    /**
     * More than one item repeats the list ROUNDS times, e.g. 3 items give 3,000 pages with offset
     * 1,500, and 1,500 % 3 = 0 lands on the first item; one item gives one page and offset 0, as
     * there is nothing to swipe round to.
     */
    override fun getItemCount(): Int = dataSourceList.count().let { if (it > 1) it * ROUNDS else it }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.full_cast_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // A full bind sets everything that a recycled page could carry over from another position.
        holder.itemView.setBackgroundColor(streamInfoBackgroundColor)
        holder.itemView.setOnTouchListener(touchListener)
        // The stream title shows until a programme title replaces it.
        holder.title.text = activeStreamTitle
        // The position modulo the list size picks the item, e.g. page 1,501 of 3 items shows item
        // 1.
        dataSourceList.getItem(position % dataSourceList.count())?.let { bindProgram(holder, it.programBaseInfo) }
        holder.click(R.id.full_cast_play, PlayAction)
        holder.click(R.id.full_cast_pause, PauseAction)
        // Rewind and forward seek 30,000 ms back and ahead.
        holder.click(R.id.full_cast_rewind, SeekRelativeAction(-SEEK_STEP_MS))
        holder.click(R.id.full_cast_forward, SeekRelativeAction(SEEK_STEP_MS))
        holder.click(R.id.full_cast_stop, StopAction)
        holder.itemView.findViewById<View>(R.id.full_cast_close).setOnClickListener {
            // invoke returns Unit, never null, so dismissCallback runs only when no action handler
            // is set.
            actionHandler?.invoke(CloseAction) ?: dismissCallback?.invoke()
        }
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int, payloads: MutableList<Any>) {
        // Without payloads the page gets the full bind.
        if (payloads.isEmpty()) return onBindViewHolder(holder, position)
        for (payload in payloads) {
            when (payload) {
                is PlayerStreamInfoViewState -> payload.title?.let { holder.title.text = it }
                is PlayerControlsViewState -> {
                    // Paused shows play and hides pause; playing shows pause and hides play.
                    holder.itemView.findViewById<View>(R.id.full_cast_play).visibility = if (payload.paused) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<View>(R.id.full_cast_pause).visibility = if (payload.paused) View.GONE else View.VISIBLE
                }
                is ProgressUpdate -> {
                    // Longs beyond the Int range are clamped, and negative ones become 0.
                    holder.progress.max = payload.duration.coerceIn(0, Int.MAX_VALUE.toLong()).toInt()
                    holder.progress.progress = payload.progress.coerceIn(0, Int.MAX_VALUE.toLong()).toInt()
                    // E.g. 125,000 ms reads 2:05; minutes are not split into hours, so 3,725,000
                    // ms reads 62:05.
                    holder.position.text = formatTime(payload.progress)
                }
                is ProgramBaseInfo -> bindProgram(holder, payload)
            }
        }
    }

    private fun bindProgram(holder: PageHolder, program: ProgramBaseInfo) {
        // A programme type the mapper has no title for keeps the title already shown.
        programBaseInfoMapper.toTitle(program)?.let { holder.title.text = it }
    }

    private fun PageHolder.click(id: Int, action: PlayerAction) {
        // The handler is read at click time, not at bind time.
        itemView.findViewById<View>(id).setOnClickListener { actionHandler?.invoke(action) }
    }

    private fun formatTime(millis: Long): String {
        // Negative times show as 0:00.
        val seconds = millis.coerceAtLeast(0) / 1000
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder, not on each bind.
         */
        val title: TextView = view.findViewById(R.id.full_cast_title)
        val progress: ProgressBar = view.findViewById(R.id.full_cast_progress)
        val position: TextView = view.findViewById(R.id.full_cast_position)
    }

    private companion object {
        const val ROUNDS = 1000
        const val SEEK_STEP_MS = 30_000
    }
}
