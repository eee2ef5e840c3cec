package com.lanvonex.core.provider

import android.view.View
import com.lanvonex.core.model.RecordingInfo

/** Opens the details of a recording from the view that asked for them. */
interface RecordingInfoProvider {
    fun openRecordingInfo(view: View, recordingInfo: RecordingInfo)
}
