/*
 * Count label that ties its presenter to its own window attachment, so count updates run only
 * while the view is on screen.
 */
package com.lanvonex.core.component.recording.recordingnumber

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows how many recordings the user has, hidden while there are none; its presenter follows the
 * count while the view is attached to a window.
 */
class RecordingNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var presenter: RecordingNumberViewPresenter? = null

    fun setRecordingNumberViewPresenter(presenter: RecordingNumberViewPresenter) {
        this.presenter = presenter
        // An already attached view gets no further onAttachedToWindow call, so the presenter must
        // attach here or it would never start.
        if (isAttachedToWindow) {
            presenter.attach(this)
        }
    }

    fun showCount(count: Int) {
        text = count.toString()
        // Zero or less hides the view. For example, 0 shows nothing, while 3 shows "3".
        visibility = if (count > 0) VISIBLE else GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attach(this)
    }

    override fun onDetachedFromWindow() {
        presenter?.detach()
        super.onDetachedFromWindow()
    }
}
