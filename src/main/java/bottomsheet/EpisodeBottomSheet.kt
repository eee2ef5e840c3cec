/*
 * Builds an episode's action sheet in code: a vertical list with the episode title, then one
 * clickable label per action. The actions come from newInstance, and the data and listener come
 * from the setter and showBottomSheet. All of these are kept in plain fields, so a sheet the
 * system recreates shows no title and no actions.
 */
package bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.einsundeinstv.player.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanvonex.core.component.hub.series.SeriesView
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.model.EpisodeBottomSheetData

/**
 * The bottom sheet of a series' episode: its title over one row per action offered; choosing one
 * tells the listener and closes the sheet.
 */
class EpisodeBottomSheet : BottomSheetDialogFragment() {

    private var listener: SeriesView? = null
    private var data: EpisodeBottomSheetData? = null
    private var actions: List<RecordingViewState.BottomSheetAction> = emptyList()

    fun setListener(listener: SeriesView) {
        this.listener = listener
    }

    fun showBottomSheet(supportFragmentManager: FragmentManager, episodeBottomSheetData: EpisodeBottomSheetData) {
        // The data is stored before show, so it is in place when the view is built.
        data = episodeBottomSheetData
        show(supportFragmentManager, episodeTagFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = data?.title })
            actions.forEach { action ->
                addView(TextView(context).apply {
                    // Any action other than RECORD is labelled as deleting the recording.
                    setText(if (action == RecordingViewState.BottomSheetAction.RECORD) R.string.record else R.string.delete_recording)
                    setOnClickListener {
                        // The listener hears the action before the sheet closes. With no data, the
                        // sheet only closes.
                        data?.let { listener?.onBottomSheetActionSelected(action, it) }
                        dismiss()
                    }
                })
            }
        }

    companion object {
        const val episodeTagFragment = "EpisodeBottomSheet"

        fun newInstance(bottomSheetActionItemList: List<RecordingViewState.BottomSheetAction>) =
            EpisodeBottomSheet().apply { actions = bottomSheetActionItemList }
    }
}
