/*
 * Holds the tracker classes that events are routed to. Each setter replaces its list with a single
 * class. Reading a list before its setter has run throws a RuntimeException.
 */
package analytics

import kotlin.reflect.KClass

object TrackerRegistry {
    private var _paTrackers = listOf<KClass<*>>()
    private var _adTrackers = listOf<KClass<*>>()
    val adTrackers: List<KClass<*>>
        get() {
            if (_adTrackers.isEmpty()) throw RuntimeException("AD_ELVAVIA_TRACKER is used and not set")
            // toList returns a new list, so callers cannot alter the stored one.
            return _adTrackers.toList()
        }
    val paTrackers: List<KClass<*>>
        get() {
            if (_paTrackers.isEmpty()) throw RuntimeException("PA_ELVAVIA_TRACKER is used and not set")
            return _paTrackers.toList()
        }

    fun setAdTrackers(kclass: KClass<*>) {
        _adTrackers = listOf(kclass)
    }

    fun setPaTrackers(kclass: KClass<*>) {
        _paTrackers = listOf(kclass)
    }
}
