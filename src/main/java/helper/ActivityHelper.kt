/*
 * Drives one support action mode on the attached activity while a screen's items are chosen.
 * handleToggleState starts the mode on its first call and afterwards only changes the title. When
 * the mode is destroyed, whether by the user or through release, the callback clears it and tells
 * the listener that edit mode ended. attach must come before handleToggleState, or no mode starts.
 */
package helper

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import mellavel.SelectionAction

/**
 * Runs the activity's action mode while items of a screen are being chosen; the mode shows
 * whether all or none are chosen, and closing it ends the screen's edit mode.
 */
class ActivityHelper {
    private var activity: AppCompatActivity? = null
    /**
     * Non-null only while a mode started here is alive; onDestroyActionMode clears it, so the next
     * toggle starts a fresh mode.
     */
    private var actionMode: ActionMode? = null
    private var listener: Listener? = null

    fun attach(activity: AppCompatActivity) {
        this.activity = activity
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun handleToggleState(toggleState: SelectionAction) {
        // A live mode is reused. A new mode is stored only if startSupportActionMode returned one,
        // and with no activity attached nothing happens.
        val mode = actionMode ?: activity?.startSupportActionMode(callback)?.also { actionMode = it }
        mode?.title = toggleState.name
    }

    fun release() {
        actionMode?.finish()
        activity = null
    }

    private val callback = object : ActionMode.Callback {
        // Returning true lets the mode start; the false results below mean the menu is never
        // changed and no item click is handled here.
        override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            listener?.onEditModeExited()
        }
    }

    interface Listener {
        fun onEditModeExited()
    }
}
