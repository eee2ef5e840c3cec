package ui.fragments

import android.view.View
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

    override fun onStart() {
        super.onStart()
        pendingParams?.let {
            pendingParams = null
            playerHostPresenter.startWatch(it)
        }
    }

    override fun showPlayable(playable: AbstractPlaybackSource) {
        playbackActive = true
        super.showPlayable(playable)
    }

    override fun clearPlayback() {
        playbackActive = false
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
