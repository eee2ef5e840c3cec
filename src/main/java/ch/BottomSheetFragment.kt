/*
 * A dialog fragment that shows a teaser's title and one row for each action. Tapping a row reports
 * that action to the listener, together with the sheet's data, and then closes the dialog.
 * newInstance sets the actions and show() sets the data. Both are plain fields that are read only
 * when the view is built, so both must be set before the dialog is shown.
 */
package ch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.model.BottomSheetData
import com.lanvonex.core.model.ProgramBottomSheetData

/**
 * A sheet with a teaser's title and its actions; choosing one tells the listener and closes it.
 */
class BottomSheetFragment : AppCompatDialogFragment() {

    /**
     * This may stay null. A tap then only closes the sheet.
     */
    private var listener: BottomSheetListener? = null
    private var data: BottomSheetData? = null
    private var actions: List<RecordingViewState.BottomSheetAction> = emptyList()

    fun setListener(listener: BottomSheetListener?) {
        this.listener = listener
    }

    /**
     * Stores the data before showing, because onCreateView runs later and reads it. TAG becomes
     * the fragment's tag.
     */
    fun show(fragmentManager: FragmentManager, bottomSheetData: BottomSheetData) {
        data = bottomSheetData
        show(fragmentManager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The title comes first. With no data it shows empty.
            addView(TextView(context).apply { text = data?.title })
            actions.forEach { action ->
                addView(TextView(context).apply {
                    text = action.name
                    // Each row reports its own action, which it captures when the row is built.
                    setOnClickListener { onAction(action) }
                })
            }
        }
    }

    /**
     * Only ProgramBottomSheetData reaches the listener. Any other data, or none, simply closes the
     * sheet.
     */
    private fun onAction(action: RecordingViewState.BottomSheetAction) {
        (data as? ProgramBottomSheetData)?.also { listener?.onProgramBottomSheetAction(action, it) }
        dismiss()
    }

    companion object {
        const val TAG = "BottomSheetFragment"

        /**
         * JvmStatic lets Java callers call BottomSheetFragment.newInstance directly.
         */
        @JvmStatic
        fun newInstance(actions: List<RecordingViewState.BottomSheetAction>): BottomSheetFragment =
            BottomSheetFragment().apply { this.actions = actions }
    }
}
