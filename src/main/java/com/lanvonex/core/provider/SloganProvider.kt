package com.lanvonex.core.provider

import android.text.Html
import android.text.Spanned

/**
 * Turns the slogan text, which may carry simple HTML markup, into styled text.
 */
class SloganProvider {
    fun format(text: String): Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
}
