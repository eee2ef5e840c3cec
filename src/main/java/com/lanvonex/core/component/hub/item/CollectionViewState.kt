/*
 * A lane row whose list id is its collection id, so two lanes of one collection share an id.
 */
package com.lanvonex.core.component.hub.item

import teasers.Teaser

/**
 * A lane of a hub: a collection with its title and first teasers.
 */
data class CollectionViewState(val collectionId: String, val title: String, val teasers: List<Teaser>) : HubItemViewState {
    override fun id() = collectionId
}
