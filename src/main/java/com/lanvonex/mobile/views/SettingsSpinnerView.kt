package com.lanvonex.mobile.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A settings row whose value is picked from a list.
 */
class SettingsSpinnerView(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs)
