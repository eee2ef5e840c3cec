/*
 * A property delegate that caches one binding for each view the fragment has.
 */
package com.lanvonex.android.coremodule.util

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding, made by [bind] from the fragment's current view on first read and
 * made again once the fragment has a new view; read it only while the view exists.
 */
fun <T> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        // The view the cached binding was made from. The binding is kept until a different view is
        // seen.
        private var view: View? = null
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            val current = thisRef.requireView()
            // Compares by identity. When the fragment's view is recreated the binding is made
            // again; repeated reads of the same view reuse it.
            if (current !== view) {
                binding = bind(current)
                view = current
            }
            // binding is set every time view is set, so the cast only sees null when bind itself
            // returned null.
            @Suppress("UNCHECKED_CAST")
            return binding as T
        }
    }
