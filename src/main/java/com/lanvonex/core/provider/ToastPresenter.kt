/*
 * Shows toasts one at a time and reports each toast's text to the analytics tracker. Both entry
 * points build a toast and hand it to showToast, then track the text. showToast cancels the
 * previous toast, tells the weakly held listeners, shows the new one and remembers it.
 */
package com.lanvonex.core.provider

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import analytics.TextEvent
import androidx.annotation.StringRes
import java.lang.ref.WeakReference
import recorder.AnalyticsTracker
import app.strings.StringProvider
import providers.MessagePresenter as ToastDisplay
import ui.ToastListener

class ToastPresenter(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val zTracker: AnalyticsTracker
) : ToastDisplay {
    private var currentToast: Toast? = null
    /**
     * Held weakly so registering does not keep a listener alive; cleared entries are skipped when
     * notifying but stay in the list.
     */
    private val listeners = mutableListOf<WeakReference<ToastListener>>()

    private fun trackStringResource(@StringRes stringRes: Int) {
        // Resolves the resource id to text so the tracked event carries the same words as the
        // toast.
        stringProvider.getString(stringRes)
            .also {
                zTracker.track(TextEvent(it))
            }
    }

    private fun trackText(text: CharSequence) {
        zTracker.track(TextEvent(text.toString()))
    }

    private fun showToast(toast: Toast) {
        currentToast?.cancel()

        listeners.mapNotNull { it.get() }.forEach {
            it.onToastShown(toast)
        }

        toast.show()
        currentToast = toast
    }

    @SuppressLint("ShowToast")
    override fun makeToast(charSequence: CharSequence, duration: Int): Toast {
        val toast = Toast.makeText(context, charSequence, duration)

        showToast(toast)

        trackText(charSequence)

        return toast
    }

    @SuppressLint("ShowToast")
    override fun show(@StringRes resId: Int, duration: Int): Toast {
        val toast = Toast.makeText(context, resId, duration)
        showToast(toast)

        trackStringResource(resId)

        return toast
    }
}
