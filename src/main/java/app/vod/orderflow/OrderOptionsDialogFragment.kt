/*
 * Lists the order options passed in its arguments as a picker dialog and hands the chosen option
 * to a listener. The options and the VOD type travel in the arguments, so they survive recreation.
 * The listener does not, and it must be set again.
 */
package app.vod.orderflow

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.einsundeinstv.player.R
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.model.VodType

/**
 * The ways to order a title, one row each (price and quality); choosing one tells the listener,
 * as a buy option when the dialog was opened to buy (EST) and as a rent option otherwise.
 */
class OrderOptionsDialogFragment : AppCompatDialogFragment() {

    interface Listener {
        fun onOrderOptionSelected(orderOptionViewState: OrderOptionViewState)

        fun onRentOptionSelected(orderOptionViewState: OrderOptionViewState) {}
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing options give an empty list, and so a dialog with no rows.
        val options = requireArguments().getParcelableArrayList<OrderOptionViewState>(KEY_OPTIONS).orEmpty()
        // The type is stored as its serialized Int, and a missing entry reads as 0.
        val currentType = VodType.fromSerialized(requireArguments().getInt(KEY_TYPE))
        // Rows keep the order of options, so the clicked index picks the matching option.
        val rows = options.map { getString(R.string.order_option_row, it.price, it.quality.name) }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.order_options_title)
            .setItems(rows) { _, which ->
                if (currentType == VodType.EST) {
                    // EST goes to the listener's required method. Every other type goes to
                    // onRentOptionSelected, which does nothing unless overridden.
                    listener?.onOrderOptionSelected(options[which])
                } else {
                    listener?.onRentOptionSelected(options[which])
                }
            }
            .create()
    }

    companion object {
        const val TAG = "OrderOptionsDialogFragment"
        private const val KEY_OPTIONS = "ORDER_OPTIONS"
        private const val KEY_TYPE = "VOD_TYPE"

        fun newInstance(orderOptions: List<OrderOptionViewState>, currentType: VodType) = OrderOptionsDialogFragment().apply {
            arguments = Bundle().apply {
                // Copied into an ArrayList because the Bundle stores only that list type.
                putParcelableArrayList(KEY_OPTIONS, ArrayList(orderOptions))
                putInt(KEY_TYPE, currentType.serialized)
            }
        }

        fun getTag() = TAG
    }
}
