/*
 * Holds the search results of one type and resolves the type string to the string resource used as
 * the group's title. Unrecognised types fall back to the default title.
 */
package search

import androidx.annotation.StringRes
import com.lanvonex.core.service.response.SearchVodResponse
import app.core.ids.ResourceIdsAppStrings

private const val SEARCH_TYPE_RENTAL_VOUCHER = "external"

class SearchResultGroup<T>(
    type: String,
    val results: List<T>
) {
    @StringRes
    val titleRes: Int = when (type) {
        "search_type_channel" ->
            ResourceIdsAppStrings.search_group_channels
        "e" ->
            ResourceIdsAppStrings.search_group_type_e
        "l", "le" ->
            ResourceIdsAppStrings.search_group_type_l
        "search_type_recordings" ->
            ResourceIdsAppStrings.search_group_recordings
        SearchVodResponse.SEARCH_VOD ->
            ResourceIdsAppStrings.search_group_vod
        "g" ->
            ResourceIdsAppStrings.search_group_type_g
        SEARCH_TYPE_RENTAL_VOUCHER ->
            ResourceIdsAppStrings.search_group_external
        else -> ResourceIdsAppStrings.search_group_default
    }

    /**
     * Equality and hashCode use only titleRes and ignore results. Groups of type "l" and "le" are
     * therefore equal, and so are any two groups with unrecognised types.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing the exact class instead of using an is check means a subclass instance never
        // equals this class.
        if (other?.javaClass != SearchResultGroup::class.java) return false

        other as SearchResultGroup<*>

        if (titleRes != other.titleRes) return false

        return true
    }

    override fun hashCode(): Int {
        return titleRes
    }
}
