/*
 * Links list scrolling to the activity's app bar. updateToggleState tells the callback to show or
 * hide the bar, and show and hide then act on the support action bar. show stores the activity so
 * that a later hide can reach it, and a hide before any show does nothing.
 */
package hub

import androidx.appcompat.app.AppCompatActivity
import mellavel.ToggleState

/**
 * Shows and hides the activity's app bar as a list scrolls: a new toggle state is handed to the
 * callback (the screen, while started), which shows the bar on its activity or hides it.
 */
class AppCompatBarHelper {

    interface Callback {
        fun onShowAppCompatBar()
        fun onHideAppCompatBar()
    }

    private var callback: Callback? = null
    private var activity: AppCompatActivity? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * With no callback set, state changes are dropped.
     */
    fun updateToggleState(toggleState: ToggleState) {
        when (toggleState) {
            ToggleState.SHOWN -> callback?.onShowAppCompatBar()
            ToggleState.HIDDEN -> callback?.onHideAppCompatBar()
        }
    }

    fun show(activity: AppCompatActivity) {
        this.activity = activity
        activity.supportActionBar?.show()
    }

    fun hide() {
        activity?.supportActionBar?.hide()
    }
}
