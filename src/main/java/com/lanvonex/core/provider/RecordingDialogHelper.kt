package com.lanvonex.core.provider

import android.view.View
import com.einsundeinstv.player.R
import com.google.android.material.snackbar.Snackbar
import com.lanvonex.core.model.RecordingInfo

/**
 * Tells the user that a recording was made.
 */
class RecordingDialogHelper {
    fun showRecording(view: View, recording: RecordingInfo) {
        Snackbar.make(view, R.string.recorded, Snackbar.LENGTH_LONG).show()
    }
}
