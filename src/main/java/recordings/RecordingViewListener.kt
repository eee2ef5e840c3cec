/*
 * Callbacks from RecordingActionPresenter; setStatusVisibility receives View.VISIBLE or View.GONE
 * from it.
 */
package recordings

import androidx.annotation.StringRes

/**
 * Where the recording presenter shows a programme's recording status, and asks to open the
 * programme's details.
 */
interface RecordingViewListener {
    fun setStatusVisibility(viewVisibility: Int)

    fun setStatusText(@StringRes resId: Int)

    fun onShowProgramDetails()

    fun onRecordingsLoaded()
}
