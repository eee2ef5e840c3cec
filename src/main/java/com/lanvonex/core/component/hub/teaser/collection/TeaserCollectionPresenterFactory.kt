/*
 * Builds one collection's TeaserCollectionPresenter, giving every presenter it makes the factory's
 * single shared repository.
 */
package com.lanvonex.core.component.hub.teaser.collection

/**
 * Makes the presenter of one collection.
 */
class TeaserCollectionPresenterFactory(private val repository: TeaserCollectionRepository) {
    fun create(collectionId: String, title: String, editable: Boolean): TeaserCollectionPresenter =
        TeaserCollectionPresenter(repository, collectionId, title)
}
