package com.lanvonex.core.views.live

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text of a programme's recording status, as its layouts name it.
 */
class RecordingStatusLiveIconTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
