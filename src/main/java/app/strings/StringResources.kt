/*
 * Reads plain and plural texts straight from the given Resources, with no format arguments.
 */
package app.strings

import android.content.res.Resources

/**
 * Reads texts from the app's resources.
 */
class StringResources(private val resources: Resources) {
    fun getString(id: Int): String = resources.getString(id)

    fun getQuantityString(id: Int, quantity: Int): String = resources.getQuantityString(id, quantity)
}
