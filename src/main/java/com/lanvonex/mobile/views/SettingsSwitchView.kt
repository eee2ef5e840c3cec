package com.lanvonex.mobile.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * A settings row with its title and an on/off switch.
 */
class SettingsSwitchView(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs)
