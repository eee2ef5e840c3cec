/*
 * Checks how SearchResultGroup maps its type string to a title resource, with any unrecognised
 * type getting the default title. It also checks which pairs of groups count as equal, regardless
 * of the items they hold.
 */
package search

import app.core.ids.ResourceIdsAppStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class SearchResultGroupTest {
    @Test
    fun theTypeChoosesTheTitleAndGroupsEqualByTitle() {
        assertEquals(ResourceIdsAppStrings.search_group_external, SearchResultGroup("external", listOf(1)).titleRes)
        assertEquals(ResourceIdsAppStrings.search_group_vod, SearchResultGroup("search_type_vod", listOf(1)).titleRes)
        assertEquals(ResourceIdsAppStrings.search_group_default, SearchResultGroup("unknown", listOf(1)).titleRes)
        assertEquals(SearchResultGroup("l", listOf(1)), SearchResultGroup("le", listOf(2)))
        assertNotEquals(SearchResultGroup("l", listOf(1)), SearchResultGroup("e", listOf(1)))
    }
}
