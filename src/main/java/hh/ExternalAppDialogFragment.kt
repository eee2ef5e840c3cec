/*
 * Shows an OK/cancel dialog titled with the external app's name, built from the data that
 * newInstance put into the arguments. OK passes the app's package name to the parent fragment if
 * it is a BottomSheetListener, and otherwise to the activity if that is one; cancel only closes
 * the dialog.
 */
package hh

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import ch.BottomSheetListener
import com.lanvonex.core.component.external.ExternalAppDialogData

/**
 * Asks whether to open a program in the app that plays it; yes hands the app's package to the
 * host's bottom sheet listener.
 */
class ExternalAppDialogFragment : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The arguments must hold the data under KEY_DATA, as newInstance puts it, or the !!
        // throws.
        val data = requireArguments().getParcelable<ExternalAppDialogData>(KEY_DATA)!!
        return AlertDialog.Builder(requireContext())
            .setTitle(data.appName)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (parentFragment as? BottomSheetListener ?: activity as? BottomSheetListener)
                    ?.onPackageSelected(data.packageName)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val KEY_DATA = "external_app_dialog_data"

        @JvmStatic
        fun newInstance(data: ExternalAppDialogData) = ExternalAppDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_DATA, data) }
        }
    }
}
