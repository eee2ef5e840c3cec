package com.lanvonex.android.coremodule.util

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Views of a fragment looked up by id on first use, for Java-style callers of [bindView].
 */
object ViewBindingDelegates {
    @JvmStatic
    fun <T : View> bindView(fragment: Fragment, id: Int): Lazy<T> = lazy { fragment.requireView().findViewById<T>(id) }
}
