package ui.fragments

import app.core.ids.StreamSettingsCache
import com.einsundeinstv.player.R
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.BasePlayerFragment
import com.lanvonex.core.views.AbstractPlayerView
import injection.FragmentComponent

/**
 * The player screen: watches what the app's "play this" entry hands it (through the player host's
 * presenter) and shows the playable in its player view.
 */
class MainFragment : BasePlayerFragment() {

    /** What to watch once the screen has started and its presenter holds it. */
    private var pendingParams: WatchIntentParams? = null

    private var playbackActive = false

    /** The playable the screen shows, while it shows one. */
    var playable: AbstractPlaybackSource? = null
        private set

    /** Where playback stood when the screen stopped, which the player host resumes from. */
    lateinit var playbackState: StreamSettingsCache

    override val playerView: AbstractPlayerView?
        get() = view?.findViewById(R.id.player_view)

    override fun injectComponent(component: FragmentComponent) {
        component.inject(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_player

    /** Watches the params now, or as soon as the screen has started. */
    fun watch(params: WatchIntentParams) {
        if (isStarted()) {
            playerHostPresenter.startWatch(params)
        } else {
            pendingParams = params
        }
    }

    private fun isStarted() = view != null && lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)

    /** Watches what was handed to the screen, or else resumes what played when it last stopped. */
    override fun onStart() {
        super.onStart()
        val params = pendingParams
        if (params != null) {
            pendingParams = null
            playerHostPresenter.startWatch(params)
        } else {
            playerHostPresenter.resumeStream()
        }
    }

    /**
     * Keeps when the screen stopped and where playback stood: the player's position, or, before the
     * player started, the position the playable was to start from.
     */
    override fun onStop() {
        playbackState.lastAppStopTime = System.currentTimeMillis()
        val control = playerControl
        playbackState.lastStreamPosition = if (control != null && control.isActive()) control.getPosition()
            else playable?.startPosition
        playbackActive = false
        super.onStop()
    }

    override fun showPlayable(playable: AbstractPlaybackSource) {
        playbackActive = true
        this.playable = playable
        super.showPlayable(playable)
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
        alertDialogProvider.showMessage(programName ?: title.orEmpty())
    }

    /** An episode that cannot be watched: the user is told which one. */
    override fun showRecordingDialog(title: String?, recordingName: String?, recordingId: String) {
        alertDialogProvider.showMessage(recordingName ?: title ?: recordingId)
    }

    companion object {
        @JvmStatic
        fun newInstance() = MainFragment()
    }
}
