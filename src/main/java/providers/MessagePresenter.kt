/*
 * Toast contract whose CharSequence show defaults to makeToast, so implementers supply makeToast
 * and the resource-id overload.
 */
package providers

import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows short messages to the user as toasts.
 */
interface MessagePresenter {
    fun makeToast(charSequence: CharSequence, duration: Int): Toast

    fun show(@StringRes resId: Int, duration: Int): Toast

    fun show(charSequence: CharSequence, duration: Int): Toast = makeToast(charSequence, duration)
}
