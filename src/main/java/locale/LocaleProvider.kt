/*
 * Reads the first locale from the context's current configuration again on each access.
 */
package locale

import android.content.Context
import java.util.Locale

/**
 * Gives the locale the app's texts and dates follow: the first locale of the configuration.
 */
open class LocaleProvider(private val context: Context) {
    open val locale: Locale
        get() = context.resources.configuration.locales[0]
}
