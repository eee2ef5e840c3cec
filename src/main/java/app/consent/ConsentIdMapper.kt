/*
 * Looks up an id in the given map; an unknown id yields null.
 */
package app.consent

/**
 * Tells which consent category (group) a consent id belongs to.
 */
class ConsentIdMapper(private val groupsById: Map<String, String>) {
    fun group(id: String): String? = groupsById[id]
}
