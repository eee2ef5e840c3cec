package bf

import com.lanvonex.core.model.TeaserMetadataViewState

/**
 * One search result shown as a teaser.
 */
data class TeaserSearchResult(
    val title: String,
    val appLabel: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val logoUrl: String?,
    val metadata: TeaserMetadataViewState,
    val action: TeaserAction
)
