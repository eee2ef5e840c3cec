/*
 * The returned type T is picked at the call site, not taken from kClass.
 */
package component

import kotlin.reflect.KClass

/**
 * The application, handing out the component of the given type.
 */
interface ComponentProvider {
    fun <T> provideComponent(kClass: KClass<*>): T
}
