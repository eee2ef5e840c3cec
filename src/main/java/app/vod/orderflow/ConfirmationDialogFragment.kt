package app.vod.orderflow

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.einsundeinstv.player.R
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState

/**
 * The confirmation of a VOD order: the title with the price of the chosen option. Ordering places
 * it, "other options" goes back to the options, cancel drops it.
 */
class ConfirmationDialogFragment : AppCompatDialogFragment() {

    interface Listener {
        fun onPlaceOrder(orderOptionViewState: OrderOptionViewState)
        fun onConfirmationReady(confirmationViewState: OrderConfirmationViewState)
        fun onOrderOptionsRequested() {}
        fun onDismiss() {}
        fun onCancel() {}
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val state = requireArguments().getParcelable<OrderConfirmationViewState>(KEY_STATE)!!
        listener?.onConfirmationReady(state)
        return AlertDialog.Builder(requireContext())
            .setTitle(state.title)
            .setMessage(getString(R.string.vod_order_confirmation, state.disclaimer ?: state.orderOptionViewState.price))
            .setPositiveButton(R.string.vod_order_place) { _, _ -> listener?.onPlaceOrder(state.orderOptionViewState) }
            .setNeutralButton(R.string.vod_order_other_options) { _, _ -> listener?.onOrderOptionsRequested() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onCancel() }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    companion object {
        private const val TAG = "ConfirmationDialogFragment"
        private const val KEY_STATE = "CONFIRMATION_VIEW_STATE"

        fun newInstance(confirmationViewState: OrderConfirmationViewState) = ConfirmationDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_STATE, confirmationViewState) }
        }

        fun getTag() = TAG
    }
}
