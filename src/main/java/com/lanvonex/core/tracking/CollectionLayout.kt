/*
 * Layout names for tracking labels, so GRID gives "grid".
 */
package com.lanvonex.core.tracking

/**
 * Layout of a hub collection, as named in teaser tracking labels.
 */
enum class CollectionLayout {
    GRID;

    fun analyticsName(): String = name.lowercase()
}
