/*
 * Counts the chosen recording ids; since they form a Set, each id counts once.
 */
package mellavel

/**
 * The recordings chosen in a collection's edit mode.
 */
class SelectedRecordingProvider(private val selectedIds: Set<Long>) {
    fun getSelectedRecordingsCount(): Int = selectedIds.size
}
