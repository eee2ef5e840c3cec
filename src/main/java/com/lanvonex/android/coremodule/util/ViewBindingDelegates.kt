/*
 * Each read of value calls requireView and findViewById again, so nothing is cached; isInitialized
 * only reports whether the fragment has a view, and reading value without one throws.
 */
package com.lanvonex.android.coremodule.util

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Views of a fragment looked up by id in its current view on each read, for Java-style callers of
 * [bindView]; a view recreated after Back is read anew. Read only while the view exists.
 */
object ViewBindingDelegates {
    @JvmStatic
    fun <T : View> bindView(fragment: Fragment, id: Int): Lazy<T> = object : Lazy<T> {
        override val value: T get() = fragment.requireView().findViewById(id)

        override fun isInitialized(): Boolean = fragment.view != null
    }
}
