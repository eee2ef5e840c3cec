/*
 * Shows purchase options as a bottom sheet. newInstance stores a ContentOrderViewState in the
 * arguments, and onViewCreated reads it back and passes it to ContentOrderPresenter. The presenter
 * calls back into this fragment's OrderOptionsView methods, which fill in the titles and add one
 * inflated row per option. Tapping an enabled row reports it to listener and dismisses the sheet;
 * disabled rows are greyed out and get no click handler. The listener is cleared on dismiss, so it
 * has to be set again each time the sheet is shown.
 */
package vod.orderoptions

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ids.ColorIds
import app.core.ids.LayoutIds
import app.core.ids.ResourceIdsAppStrings
import app.util.getColorCompat
import databinding.OrderOptionItemBinding
import databinding.PurchaseSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanvonex.android.coremodule.util.viewBinding
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState

class VodContentOrderOptionsDialog : BottomSheetDialogFragment(), OrderOptionsView {

    interface Listener {
        fun onOptionSelected(contentOrderOptionViewState: ContentOrderOptionViewState)
    }

    /**
     * Not stored in the arguments, so a recreated fragment starts with null and selections go
     * nowhere until it is set again.
     */
    var listener: Listener? = null

    /**
     * Made at construction with this fragment as its view; it only forwards state into the show
     * methods below.
     */
    private var presenter = ContentOrderPresenter(this)

    /**
     * Bound to the view inflated in onCreateView, so the show methods work only after view
     * creation.
     */
    private val binding: PurchaseSheetBinding by viewBinding(PurchaseSheetBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.vodContentPurchaseBottomSheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments or no stored state nothing is rendered, and the sheet keeps only the
        // inflated layout.
        arguments?.getParcelable<ContentOrderViewState>(CONTENT_ORDER_OPTIONS_KEY)?.let { viewState ->
            presenter.render(viewState)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener = null
    }

    private fun bindOptionItem(state: ContentOrderOptionViewState, itemBinding: OrderOptionItemBinding) {
        if (state.isDisabled) {
            // Throws if the fragment is no longer attached to a context.
            val context = requireNotNull(context)
            itemBinding.optionText.setTextColor(context.getColorCompat(ColorIds.textDisabled))
        } else {
            // The listener is read at click time, so one set after rendering still gets the
            // selection; dismiss runs after the callback.
            itemBinding.root.setOnClickListener {
                listener?.onOptionSelected(state)
                dismiss()
            }
        }
    }

    override fun showEpisodeOption(
        contentOrderOptionViewState: ContentOrderOptionViewState
    ) {
        val optionItem = OrderOptionItemBinding.inflate(layoutInflater)
        // Builds the episode label followed by the formatted price in brackets, as in "<label>
        // (<price>)".
        optionItem.optionText.text = getString(
            ResourceIdsAppStrings.orderOptionEpisode
        ) + " (" + getString(ResourceIdsAppStrings.orderOptionPrice, contentOrderOptionViewState.price) + ")"
        bindOptionItem(contentOrderOptionViewState, optionItem)
        binding.optionsContainer.addView(optionItem.root)
    }

    override fun showSeasonTitle(seasonTitle: String) {
        binding.seasonTitle.text = seasonTitle
    }

    override fun showSeasonOption(
        contentOrderOptionViewState: ContentOrderOptionViewState,
        seasonNumber: Int
    ) {
        val optionItem = OrderOptionItemBinding.inflate(layoutInflater)
        // Same pattern as the episode row, but the season label is formatted with seasonNumber.
        optionItem.optionText.text = getString(
            ResourceIdsAppStrings.orderOptionSeason,
            seasonNumber
        ) + " (" + getString(ResourceIdsAppStrings.orderOptionPrice, contentOrderOptionViewState.price) + ")"
        bindOptionItem(contentOrderOptionViewState, optionItem)
        binding.optionsContainer.addView(optionItem.root)
    }

    override fun showEpisodeInfo(episodeNumberText: String, episodeTitle: String) {
        // Joins the number text and the title with a dash that has two spaces on each side.
        binding.episodeInfo.text = "$episodeNumberText  -  $episodeTitle"
    }

    companion object Factory {
        private val TAG = VodContentOrderOptionsDialog::class.java.simpleName
        /**
         * Shared by newInstance and onViewCreated, so the state is written and read under the same
         * key.
         */
        private const val CONTENT_ORDER_OPTIONS_KEY = "CONTENT_ORDER_OPTIONS"

        fun newInstance(
            contentOrderOptionViewState: ContentOrderViewState
        ): VodContentOrderOptionsDialog {
            val contentOrderDialog = VodContentOrderOptionsDialog()
            val args = Bundle()
            args.putParcelable(CONTENT_ORDER_OPTIONS_KEY, contentOrderOptionViewState)
            contentOrderDialog.arguments = args
            return contentOrderDialog
        }

        /**
         * Returns the class's simple name.
         */
        fun getTag() = TAG
    }
}
