/*
 * The screen hands in its listener and fragment manager through the two setters, and every
 * playback start then asks onPlaybackStarted whether the hint may show. The shown flag lives as
 * long as the presenter and nothing here clears it, so one instance shows the hint at most once.
 * Any of the gates (no listener, no fragment manager, no Cast device, already casting) only skips
 * the hint for that start.
 */
package onboarding

import androidx.fragment.app.FragmentManager
import com.lanvonex.easycast.EasycastCoordinator

/**
 * Tells the user once that a swipe up casts the video: the first time playback starts while a
 * Cast device can be had and the screen (its fragment manager and listener) is on display.
 */
class EasycastOnboardingPresenter(private val castCoordinator: EasycastCoordinator) {

    interface Listener {
        /** The hint is shown now. */
        fun onEasycastOnboardingShown() {}
    }

    private var listener: Listener? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Set before the listener is called, so a start that arrives from inside the callback already
     * finds it true and returns.
     */
    private var shown = false

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    fun onPlaybackStarted() {
        // With no listener the call returns before shown is touched, so a later start that has a
        // listener can still show the hint.
        val current = listener ?: return
        if (shown || fragmentManager == null || !castCoordinator.isCastAvailable() || castCoordinator.isCasting()) return
        shown = true
        current.onEasycastOnboardingShown()
    }
}
