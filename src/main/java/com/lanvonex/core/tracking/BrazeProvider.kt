/*
 * Calls Braze.getInstance with the stored context on every read of braze. Nothing is cached here.
 */
package com.lanvonex.core.tracking

import android.content.Context
import com.braze.Braze

/**
 * Gives the app's Braze instance.
 */
class BrazeProvider(private val context: Context) {
    val braze: Braze
        get() = Braze.getInstance(context)
}
