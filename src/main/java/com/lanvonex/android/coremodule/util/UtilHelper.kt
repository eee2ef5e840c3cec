package com.lanvonex.android.coremodule.util

/**
 * The core module's shared helper, one for the whole app.
 */
object UtilHelper
