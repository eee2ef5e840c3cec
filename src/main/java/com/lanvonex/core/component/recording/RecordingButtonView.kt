package com.lanvonex.core.component.recording

import androidx.annotation.StringRes

/**
 * A screen's record button: its text, icon, whether it is shown and whether it is active.
 */
interface RecordingButtonView {
    fun setRecordingButtonText(@StringRes resId: Int)
    fun setRecordingButtonVisibility(visibility: Int)
    fun setRecordingButtonActivated(isActivated: Boolean)
    fun setRecordingButtonIconFont(@StringRes resId: Int)
}
