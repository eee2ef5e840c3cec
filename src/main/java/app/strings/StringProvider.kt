/*
 * Wraps the Context's resource lookups in open methods, so each one can be overridden, and adds
 * checks for empty texts and web addresses.
 */
package app.strings

import android.content.Context
import com.einsundeinstv.player.R

/**
 * Gives the app's texts by resource id, formatted with arguments where given.
 */
open class StringProvider(private val context: Context) {
    open fun getString(id: Int): String = context.getString(id)

    open fun getQuantityString(id: Int, quantity: Int): String = context.resources.getQuantityString(id, quantity)

    open fun getQuantityString(id: Int, quantity: Int, vararg args: Any?): String =
        context.resources.getQuantityString(id, quantity, *args)

    open fun format(id: Int, vararg args: Any?): String = context.getString(id, *args)

    /**
     * Formats with the device's default locale, as String.format does when no Locale is given.
     */
    open fun format(format: String, vararg args: Any?): String = String.format(format, *args)

    open fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** A text that names nothing (a channel without id) is left out. */
    open fun isExcluded(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /**
     * The login slogan for the session's country and language (`slogan_<country>_<language>`),
     * else the app's own.
     */
    open fun getSlogan(country: String?, language: String?): String {
        // For country de and language en, the name looked up is slogan_de_en. A null part goes
        // into the name as the text null. getIdentifier returns 0 when no string has that name.
        val id = context.resources.getIdentifier("slogan_${country}_$language", "string", context.packageName)
        return context.getString(if (id != 0) id else R.string.login_slogan)
    }

    /** A web address the app can open. */
    open fun isValid(text: String?): Boolean = text != null && android.util.Patterns.WEB_URL.matcher(text).matches()
}
