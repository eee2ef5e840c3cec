package app.vod.orderflow

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.einsundeinstv.player.R
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.model.VodType

/**
 * The ways to order a VOD title or season of one VOD type, a row each (price and quality);
 * choosing one tells the listener.
 */
class OrderOptionsDialogFragment : AppCompatDialogFragment() {

    interface Listener {
        fun onOrderOptionSelected(orderOptionViewState: OrderOptionViewState)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val options = requireArguments().getParcelableArrayList<OrderOptionViewState>(KEY_OPTIONS).orEmpty()
        val vodType = VodType.fromSerialized(requireArguments().getInt(KEY_TYPE))
        val rows = options.map { getString(R.string.vod_order_option_row, it.price, it.quality.name) }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(if (vodType == VodType.EST) R.string.vod_order_options_buy else R.string.vod_order_options_rent)
            .setItems(rows) { _, which -> listener?.onOrderOptionSelected(options[which]) }
            .create()
    }

    companion object {
        private const val TAG = "OrderOptionsDialogFragment"
        private const val KEY_OPTIONS = "ORDER_OPTIONS"
        private const val KEY_TYPE = "VOD_TYPE"

        fun newInstance(orderOptions: List<OrderOptionViewState>, vodType: VodType) = OrderOptionsDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(KEY_OPTIONS, ArrayList(orderOptions))
                putInt(KEY_TYPE, vodType.serialized)
            }
        }

        fun getTag() = TAG
    }
}
