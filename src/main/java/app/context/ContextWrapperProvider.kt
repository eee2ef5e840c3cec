package app.context

import android.content.Context
import android.content.ContextWrapper

/**
 * Gives the caller a wrapped form of the given context, or null when it wraps none.
 */
interface ContextWrapperProvider {
    fun wrap(context: Context): ContextWrapper?
}
