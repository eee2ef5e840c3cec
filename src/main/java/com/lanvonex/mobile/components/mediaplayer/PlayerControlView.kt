/*
 * Builds a vertical stack in code: the title, a row of five buttons, a seek bar running 0 to 1000
 * and a message line. The controls, stream-info and progress states are cached as they arrive so
 * refresh can replay them; reset clears them and applies a default PlayerControlsViewState. The
 * expanded flag decides whether a showOnlyTitle state hides the buttons. The presenter sets it
 * through setControlsState, release and hide clear it, and isCollapsed reads it back. User input
 * leaves only through send, which drops actions while no listener is set.
 */
package com.lanvonex.mobile.components.mediaplayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.einsundeinstv.player.R
import com.lanvonex.core.component.player.ButtonState
import com.lanvonex.core.component.player.HiddenButtonState
import com.lanvonex.core.component.player.LabeledButtonState
import com.lanvonex.core.component.player.PlayerControlsViewState
import com.lanvonex.core.component.player.PlayerStreamInfoViewState
import com.lanvonex.core.views.AdCuesWithDuration
import com.lanvonex.core.views.ProgressMarkers
import com.lanvonex.core.views.ProgressUpdate
import com.lanvonex.core.views.RelativeRange
import com.lanvonex.core.views.StreamSource
import channels.Channel2

/**
 * The player's controls widget: the programme's title, play/pause, rewind, restart, media tracks,
 * the record button and a seek bar (per mille of the programme), and a line for messages. What the
 * user does goes to the player action listener. It is also the presenter's controls view: while
 * playback runs the controls show only the title, and a tap on the player opens them with the title
 * until they hide.
 */
class PlayerControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), MobileVideoControlsView {

    private var listener: ((PlayerAction) -> Unit)? = null
    private val title = TextView(context)
    private val message = TextView(context)
    private val playPause = Button(context)
    private val rewind = Button(context).apply { setText(R.string.player_rewind) }
    private val restart = Button(context).apply { setText(R.string.player_restart) }
    private val mediaTracks = Button(context).apply { setText(R.string.player_media_tracks) }
    private val record = Button(context)
    /**
     * Every seek bar value lies between 0 and this max, including the offsets sent in
     * SeekToOffsetAction and SeekRelativeAction.
     */
    private val seekBar = SeekBar(context).apply { max = 1000 }
    private var controlsState: PlayerControlsViewState? = null
    private var streamInfoState: PlayerStreamInfoViewState? = null
    private var progress: ProgressUpdate? = null
    /** The presenter opened the controls: their buttons show with the title until the controls hide. */
    private var expanded = false

    /** The ad breaks' places on the seek bar, as the player reports them. */
    var adCues: ProgressMarkers? = null
        private set
    var adCuesWithDuration: AdCuesWithDuration? = null
        private set

    init {
        orientation = VERTICAL
        val buttons = LinearLayout(context)
        listOf(rewind, playPause, restart, mediaTracks, record).forEach { buttons.addView(it) }
        listOf(title, buttons, seekBar, message).forEach { addView(it) }
        // The action follows controlsState's paused flag; reset always ends by setting a default
        // state, so controlsState is non-null from init on.
        playPause.setOnClickListener { send(if (controlsState?.paused == true) PlayAction else PauseAction) }
        rewind.setOnClickListener { send(SeekBackwardAction) }
        restart.setOnClickListener { send(StartOrSeekAction) }
        mediaTracks.setOnClickListener { send(AudioTracksAction) }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, value: Int, fromUser: Boolean) {
                // fromUser filters out the changes made by setPlayerControlProgressViewState and
                // reset, so only drags are reported.
                if (fromUser) send(SeekToOffsetAction(value))
            }
            override fun onStartTrackingTouch(bar: SeekBar) = Unit
            // Sent once when the finger lifts, with the bar's final position, so a drag yields
            // many SeekToOffsetAction and then one SeekRelativeAction.
            override fun onStopTrackingTouch(bar: SeekBar) = send(SeekRelativeAction(bar.progress))
        })
        // Runs last, once all views and listeners exist, because reset applies a state to them.
        reset()
    }

    private fun send(action: PlayerAction) {
        listener?.invoke(action)
    }

    fun setPlayerActionListener(listener: (PlayerAction) -> Unit) {
        this.listener = listener
    }

    fun setPlayerControlsViewState(state: PlayerControlsViewState) {
        controlsState = state
        // Any state makes the whole widget visible again, undoing hide.
        visibility = View.VISIBLE
        // Example: setControlsState with showOnlyTitle false sets expanded to true; if a state
        // with showOnlyTitle true is later passed here directly, the buttons stay visible until
        // release or hide clears expanded.
        val onlyTitle = state.showOnlyTitle && !expanded
        // The record button is outside this switch; only setRecordingButtonVisibility and reset
        // change its visibility.
        show(playPause, if (onlyTitle) HiddenButtonState else state.playPause)
        show(rewind, if (onlyTitle) HiddenButtonState else state.rewind)
        show(restart, if (onlyTitle) HiddenButtonState else state.restart)
        show(mediaTracks, if (onlyTitle) HiddenButtonState else state.mediaTracks)
        show(seekBar, if (onlyTitle) HiddenButtonState else state.progress)
        // The label follows paused even while the button is hidden, so it is already correct when
        // the controls open.
        playPause.setText(if (state.paused) R.string.player_play else R.string.player_pause)
    }

    /** A labeled control shows disabled, its label telling why. */
    private fun show(view: View, state: ButtonState) {
        // Any state that is neither hidden nor labeled shows enabled, and its content description
        // is set to null, clearing a label left by an earlier state.
        view.visibility = if (state == HiddenButtonState) View.GONE else View.VISIBLE
        view.isEnabled = state !is LabeledButtonState
        view.contentDescription = (state as? LabeledButtonState)?.label
    }

    fun setPlayerControlStreamInfoViewState(state: PlayerStreamInfoViewState) {
        streamInfoState = state
        title.text = state.title
    }

    /** The seek bar stands at the share of the programme played, in per mille. */
    fun setPlayerControlProgressViewState(update: ProgressUpdate) {
        progress = update
        // Example: progress 1800 of duration 3600 gives 1800 × 1000 / 3600 = 500, the bar's
        // midpoint. Multiplying before dividing keeps the fraction, and a zero or negative
        // duration puts both bars at 0 instead of dividing.
        seekBar.progress = if (update.duration > 0) (update.progress * 1000 / update.duration).toInt() else 0
        seekBar.secondaryProgress = if (update.duration > 0) (update.secondaryProgress * 1000 / update.duration).toInt() else 0
    }

    fun showMessage(messageResId: Int) {
        message.setText(messageResId)
        message.visibility = View.VISIBLE
    }

    fun clearMessage() {
        message.text = null
        message.visibility = View.GONE
    }

    fun setNormalizedAdCues(adCues: ProgressMarkers?) {
        this.adCues = adCues
    }

    fun setNormalizedAdCuesWithDuration(adCues: AdCuesWithDuration) {
        adCuesWithDuration = adCues
    }

    fun setRecordingButtonActivated(activated: Boolean) {
        record.isActivated = activated
    }

    fun setRecordingButtonIconFont(iconFont: Int) {
        // Takes a string resource id; the icon is a glyph set as the button's text.
        record.setText(iconFont)
    }

    /**
     * Expects a View visibility constant; reset sets it back to View.GONE.
     */
    fun setRecordingButtonVisibility(visibility: Int) {
        record.visibility = visibility
    }

    /** Shows again what the controls were last given. */
    fun refresh() {
        // Each cached state is replayed through its own setter and a state never given is skipped,
        // so refresh never clears anything.
        controlsState?.let(::setPlayerControlsViewState)
        streamInfoState?.let(::setPlayerControlStreamInfoViewState)
        progress?.let(::setPlayerControlProgressViewState)
    }

    /** Forgets the programme, its progress and any message: the controls show nothing. */
    fun reset() {
        // The fields are nulled before the default state is applied; that call sets controlsState
        // again, so after reset, refresh replays default controls but no title or progress.
        controlsState = null
        streamInfoState = null
        progress = null
        title.text = null
        clearMessage()
        seekBar.progress = 0
        record.visibility = View.GONE
        setPlayerControlsViewState(PlayerControlsViewState())
    }

    fun hide() {
        // With expanded cleared, the next state that asks for only the title folds the buttons
        // away.
        expanded = false
        visibility = View.GONE
    }

    // The presenter's controls view (MobileVideoControlsView): the widget has no dialogs, overlays,
    // segments or stream info of its own, so those calls leave it as it is.

    override fun setControlsState(state: PlayerControlsViewState) {
        // Unlike setPlayerControlsViewState, this sets expanded from the state itself, so a
        // showOnlyTitle state also folds controls that were already open.
        expanded = !state.showOnlyTitle
        setPlayerControlsViewState(state)
    }

    /**
     * Reads the widget's own flag, not the last state's showOnlyTitle.
     */
    override fun isCollapsed() = !expanded

    /** The presenter closes its overlay: the controls fold back to the title. */
    override fun release() {
        expanded = false
        // refresh re-applies the cached controls state with expanded now false.
        refresh()
    }

    /**
     * A null update leaves the last progress on the bar.
     */
    override fun setProgress(progress: ProgressUpdate?) { progress?.let(::setPlayerControlProgressViewState) }

    override fun setProgressMarkers(progressMarkers: ProgressMarkers?) = setNormalizedAdCues(progressMarkers)

    /**
     * This widget never reports itself as blocked.
     */
    override fun isBlocked() = false

    override fun isRecordingAvailable() = true

    override fun setChannel(channel: Channel2?) = Unit
    override fun setProgressSegments(segments: List<RelativeRange>?) = Unit
    override fun hideOverlays() = Unit
    override fun onReady() = Unit
    override fun dismissDialogs() = Unit
    override fun onPaused() = Unit
    override fun onPlaybackStateChanged() = Unit
    override fun onSeek() = Unit
    override fun hideSettings() = Unit
    override fun onRecordingInfoLoaded() = Unit
    override fun onProgramInfoLoaded() = Unit
    override fun updateStreamInfo(streamSource: StreamSource?, channelId: String?, programId: Long?, recordingId: Long?, currentPosition: Long?) = Unit
}
