/*
 * Setters a presenter calls to draw one recording button. The text and the icon both take string
 * resource ids; the icon's string is drawn as a glyph of an icon font.
 */
package com.lanvonex.core.component.recording

import androidx.annotation.StringRes

/**
 * A screen's recording button: its text, icon (an icon-font glyph), visibility and whether it
 * shows the recording as set.
 */
interface RecordingButtonView {
    fun setRecordingButtonText(@StringRes textResId: Int)

    fun setRecordingButtonVisibility(visibility: Int)

    fun setRecordingButtonActivated(activated: Boolean)

    fun setRecordingButtonIconFont(@StringRes resId: Int)
}
