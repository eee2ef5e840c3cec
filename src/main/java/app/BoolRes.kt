/*
 * Exposes the debug_connection boolean resource id as a static field for Java callers.
 */
package app

import com.einsundeinstv.player.R

/**
 * Boolean resources the app reads by name.
 */
object BoolRes {
    @JvmField
    val debug_connection = R.bool.debug_connection
}
