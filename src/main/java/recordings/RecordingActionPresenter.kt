/*
 * Shows one programme's recording status through RecordingViewListener and the record button
 * through RecordingView, reading RecordingCache for whether the programme's id is kept.
 * setEmbedded must come before attachView to affect the button. setProgram must come before
 * showOptions for the options to open. Detaching drops only the view, not the listeners or the
 * programme.
 */
package recordings

import android.content.Context
import android.view.View
import com.einsundeinstv.player.R
import com.lanvonex.core.component.recording.RecordingStatusListener
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.provider.RecordingCache

/**
 * The recording part of a programme's row: shows whether the programme is recorded, and opens
 * the programme's options (its details) when asked.
 */
class RecordingActionPresenter(private val context: Context) {
    private var embedded = false
    private var view: RecordingView? = null
    private var statusListener: RecordingStatusListener? = null
    private var viewListener: RecordingViewListener? = null
    private var program: ProgramInfo? = null

    /** Embedded in a row, the presenter shows only the status, not its own record button. */
    fun setEmbedded(embedded: Boolean) {
        this.embedded = embedded
    }

    fun attachView(view: RecordingView) {
        this.view = view
        // Visibility is applied only here, so a later setEmbedded call takes effect at the next
        // attachView.
        view.setRecordButtonVisibility(if (embedded) View.GONE else View.VISIBLE)
    }

    fun detachView() {
        view = null
    }

    fun setStatusListener(listener: RecordingStatusListener?) {
        statusListener = listener
    }

    fun setViewListener(listener: RecordingViewListener?) {
        viewListener = listener
    }

    /** A kept recording of the programme shows as its status. */
    fun setProgram(program: ProgramInfo) {
        this.program = program
        // Ids of zero or below count as not recorded, with no cache lookup.
        val recorded = program.id > 0 && RecordingCache.contains(context, program.id)
        viewListener?.setStatusVisibility(if (recorded) View.VISIBLE else View.GONE)
        if (recorded) {
            // The text is set only when the programme is recorded; hiding the status leaves the
            // old text in place.
            viewListener?.setStatusText(R.string.recorded)
        }
        // Notified on every call, whether or not the status changed.
        statusListener?.onRecordingStatusChanged()
    }

    /** Opens the shown programme's options from the given screen. */
    fun showOptions(screen: String) {
        if (program != null) {
            viewListener?.onShowProgramDetails()
        }
    }
}
