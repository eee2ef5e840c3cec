package com.lanvonex.core.provider

/**
 * The metadata of the content the player plays; the app calls none of its members yet.
 */
class ContentMetadataProvider
