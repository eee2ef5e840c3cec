/*
 * Builds an AlertDialog from the params that newInstance sets. The button has no listener, so
 * tapping it simply closes the dialog.
 */
package com.lanvonex.android.common_ui.compose.components.template

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * An information dialog: a title, a text and one button that closes it, in the given theme.
 */
class LanvonexInfoDialogFragment : AppCompatDialogFragment() {

    class InfoDialogParams(
        val title: String,
        val body: String,
        val cancelable: Boolean,
        val buttonTextResId: Int,
        val themeResorceId: Int
    )

    /**
     * Kept only in a field; the params are never put into the fragment's arguments.
     */
    private var params: InfoDialogParams? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the fragment was not made by newInstance, or when it was recreated without
        // its params.
        val params = requireNotNull(params)
        // Set on the fragment rather than on the dialog, so DialogFragment applies it to the back
        // button and to taps outside the dialog.
        isCancelable = params.cancelable
        return AlertDialog.Builder(requireContext(), params.themeResorceId)
            .setTitle(params.title)
            .setMessage(params.body)
            .setPositiveButton(params.buttonTextResId, null)
            .create()
    }

    companion object {
        fun newInstance(params: InfoDialogParams) = LanvonexInfoDialogFragment().apply { this.params = params }
    }
}
