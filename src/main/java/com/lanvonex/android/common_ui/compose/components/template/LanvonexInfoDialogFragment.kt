package com.lanvonex.android.common_ui.compose.components.template

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import java.io.Serializable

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
    ) : Serializable

    /** Kept in the arguments, so a fragment that the system makes again still has them. */
    private val params: InfoDialogParams?
        get() = arguments?.getSerializable(ARG_PARAMS) as InfoDialogParams?

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val params = requireNotNull(params)
        isCancelable = params.cancelable
        return AlertDialog.Builder(requireContext(), params.themeResorceId)
            .setTitle(params.title)
            .setMessage(params.body)
            .setPositiveButton(params.buttonTextResId, null)
            .create()
    }

    companion object {
        private const val ARG_PARAMS = "params"

        fun newInstance(params: InfoDialogParams) =
            LanvonexInfoDialogFragment().apply { arguments = Bundle().apply { putSerializable(ARG_PARAMS, params) } }
    }
}
