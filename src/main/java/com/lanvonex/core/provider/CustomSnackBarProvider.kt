package com.lanvonex.core.provider

import android.view.View
import com.einsundeinstv.player.R
import com.google.android.material.snackbar.Snackbar
import com.lanvonex.core.model.RecordingInfo

/**
 * Shows what a recording is: its title, on a snack bar.
 */
class CustomSnackBarProvider {
    fun show(view: View, recordingInfo: RecordingInfo) {
        val title = recordingInfo.title ?: view.context.getString(R.string.untitled)
        Snackbar.make(view, view.context.getString(R.string.recording_info_title, title), Snackbar.LENGTH_LONG).show()
    }

    fun showRecordingInfo(view: View, recordingInfo: RecordingInfo) = show(view, recordingInfo)
}
