package com.lanvonex.core.model

/**
 * The metadata line of a teaser.
 */
data class TeaserMetadataViewState(val title: String)
