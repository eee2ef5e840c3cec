/*
 * Shows an order confirmation built from an OrderConfirmationViewState passed in its arguments,
 * and reports the user's choice through a Listener. Every Listener method does nothing by default,
 * so each caller overrides only the ones it needs. The listener is set from outside and is not
 * saved, so a dialog the system recreates reports nothing until setListener is called again.
 */
package app.vod.orderflow

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.einsundeinstv.player.R
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.TermsAndConditions

/**
 * The confirmation of an order: the title ordered with its price; OK tells the listener the
 * confirmation was received (the order is placed), cancel that it was not taken, "other options"
 * that the order options are asked for again. Each screen hears what it names.
 */
class ConfirmationDialogFragment : AppCompatDialogFragment() {

    interface Listener {
        fun onConfirmationReceived(confirmationViewState: OrderConfirmationViewState) {}

        fun onPurchaseCanceled() {}

        fun onTermsShown(termsAndConditions: TermsAndConditions) {}

        fun onPlaceOrder(orderOptionViewState: OrderOptionViewState) {}

        fun onConfirmationReady(confirmationViewState: OrderConfirmationViewState) {}

        fun onOrderOptionsRequested() {}

        fun onDismiss() {}

        fun onCancel() {}
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The state comes only from newInstance, so a fragment created without those arguments
        // fails here.
        val state = requireArguments().getParcelable<OrderConfirmationViewState>(KEY_STATE)!!
        // Called on every creation of the dialog, recreation included, before any button is shown.
        listener?.onConfirmationReady(state)
        // A disclaimer, when present, replaces the generated text that names the title and price.
        return AlertDialog.Builder(requireContext())
            .setTitle(state.title)
            .setMessage(state.disclaimer ?: getString(R.string.order_confirmation, state.title, state.orderOptionViewState.price))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                listener?.onConfirmationReceived(state)
                // onConfirmationReceived always comes before onPlaceOrder.
                listener?.onPlaceOrder(state.orderOptionViewState)
            }
            .setNeutralButton(R.string.vod_order_other_options) { _, _ -> listener?.onOrderOptionsRequested() }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                listener?.onPurchaseCanceled()
                // Only the cancel button sends onPurchaseCanceled and onCancel. Closing by back
                // press or outside touch reaches only onDismiss.
                listener?.onCancel()
            }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after every close, including a button's, so the listener hears onDismiss after any
        // button callback.
        listener?.onDismiss()
    }

    companion object {
        const val TAG = "ConfirmationDialogFragment"
        private const val KEY_STATE = "CONFIRMATION_VIEW_STATE"

        fun newInstance(confirmationViewState: OrderConfirmationViewState) = ConfirmationDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_STATE, confirmationViewState) }
        }

        fun getTag() = TAG
    }
}
