package app.strings

import android.content.Context

/**
 * Gives the app's texts by resource id, formatted with arguments where given.
 */
open class StringProvider(private val context: Context) {
    open fun getString(id: Int): String = context.getString(id)

    open fun getQuantityString(id: Int, quantity: Int): String = context.resources.getQuantityString(id, quantity)

    open fun format(id: Int, vararg args: Any?): String = context.getString(id, *args)
}
