package com.lanvonex.core.views.live

/**
 * Presents how far a live program teaser has run; a collection's teaser adapter is handed one per
 * teaser.
 */
class LiveProgressTimeViewPresenter
