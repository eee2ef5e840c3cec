/*
 * Tracks the chosen values for each filter param and turns them into comma-joined query
 * parameters.
 */
package mellavel

import org.apache.commons.lang3.StringUtils

class SelectedFilters(activeFilters: Map<String, Set<String>> = HashMap()) {

    private val values = HashMap<String, MutableSet<String>>()

    init {
        // Copies each set, so later changes do not reach the caller's map.
        activeFilters.forEach { (key, value) -> values[key] = value.toHashSet() }
    }

    fun addFilter(filterParam: String, filterValue: String) {
        values.getOrPut(filterParam) { HashSet() }.add(filterValue)
    }

    fun getValues(filterParam: String): Set<String>? = values[filterParam]

    fun removeFilter(filterParam: String, filterValue: String) {
        values[filterParam]?.remove(filterValue)
        // Drops a param once its set is empty, so toQueryMap never emits an empty value.
        if (values[filterParam]?.isEmpty() == true) {
            values.remove(filterParam)
        }
    }

    /**
     * Counts values, not params: {genre: [a, b], year: [x]} gives 3.
     */
    val selectedCount: Int
        get() = values
            .map { (_, value) -> value.size }
            .sum()

    fun toQueryMap(): Map<String, String>? {
        // Returns null rather than an empty map when nothing is selected.
        if (values.isEmpty()) {
            return null
        }

        return HashMap<String, String>().apply {
            // Join order follows HashSet iteration, so [a, b] may come out as "b,a".
            this@SelectedFilters.values.forEach { (key, value) -> put(key, StringUtils.join(value, ',')) }
        }
    }
}
