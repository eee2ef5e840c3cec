/*
 * A SwitchCompat that the view system neither saves nor restores, so its checked state comes only
 * from the screen.
 */
package com.lanvonex.mobile.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * A settings row with its title and an on/off switch. The settings screen sets it from what is
 * stored each time it shows, so it keeps no state of its own across a recreate (restoring it fired
 * the screen's listeners before the screen had read the stored settings).
 */
class SettingsSwitchView(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {
    init {
        // Set after the layout's attributes are read, so it wins over them.
        isSaveEnabled = false
    }
}
