package orderflow

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.einsundeinstv.player.R
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.TermsAndConditions

/**
 * The confirmation of an order: the title ordered with its price; OK tells the listener the
 * confirmation was received, cancel that it was not taken.
 */
class ConfirmationDialogFragment : AppCompatDialogFragment() {

    interface Listener {
        fun onConfirmationReceived(confirmationViewState: OrderConfirmationViewState)

        fun onPurchaseCanceled()

        fun onTermsShown(termsAndConditions: TermsAndConditions)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val state = requireArguments().getParcelable<OrderConfirmationViewState>(KEY_STATE)!!
        return AlertDialog.Builder(requireContext())
            .setTitle(state.title)
            .setMessage(state.disclaimer ?: getString(R.string.order_confirmation, state.title, state.orderOptionViewState.price))
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onConfirmationReceived(state) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onPurchaseCanceled() }
            .create()
    }

    companion object {
        const val TAG = "ConfirmationDialogFragment"
        private const val KEY_STATE = "CONFIRMATION_VIEW_STATE"

        fun newInstance(confirmationViewState: OrderConfirmationViewState) = ConfirmationDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_STATE, confirmationViewState) }
        }
    }
}
