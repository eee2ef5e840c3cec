/*
 * Fetches an object from the started app's Dagger component by reflection: it opens AppComponent's
 * named provider field and calls the provider. A wrong field name throws NoSuchFieldException.
 */
package com.lanvonex.core.tracking

import android.app.Activity
import app.core.ids.BaseApplication
import com.lanvonex.core.dagger.application.AppComponent
import javax.inject.Provider

/** The binding that the started app's graph holds under the given provider field. */
fun <T> Activity.graphBinding(field: String): T {
    val graph = (application as BaseApplication).daggerComponent as AppComponent
    @Suppress("UNCHECKED_CAST")
    return (AppComponent::class.java.getDeclaredField(field).apply { isAccessible = true }.get(graph) as Provider<T>).get()
}
