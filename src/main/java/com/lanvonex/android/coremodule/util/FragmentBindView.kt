/*
 * A property delegate that calls findViewById on the fragment's view at every read and caches
 * nothing. requireView throws when the property is read before onCreateView or after
 * onDestroyView.
 */
package com.lanvonex.android.coremodule.util

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The view of the given id in a fragment's current view, looked up on each read; read it only
 * while the view exists.
 */
fun <T : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            thisRef.requireView().findViewById(id)
    }
