/*
 * Callback only; the listener gets the Toast itself before it shows.
 */
package ui

import android.widget.Toast

/**
 * Told about each toast before it is shown.
 */
interface ToastListener {
    fun onToastShown(toast: Toast)
}
