package tracking

import kotlin.reflect.KClass

/**
 * An analytics event: its name, the trackers it is sent to and its properties.
 */
open class AnalyticsEvent(
    val name: String,
    val trackers: List<KClass<*>>,
    val properties: Map<String, String> = emptyMap()
)
